package com.velbedor.image.creation.net;

import com.velbedor.image.creation.bean.Feedback;
import com.velbedor.image.creation.bean.QBAgreementConfig;
import com.velbedor.image.creation.bean.QBComic;
import com.velbedor.image.creation.bean.QBUpdateBean;
import com.velbedor.image.creation.bean.QBUpdateRequest;

import java.util.List;
import java.util.Map;

import ua9cf.ua997.ua78f_2;
import ua9cf.ua997.ua860;
import ua9cf.ua997.uaa85_2;

import uaa02.ua75f.uaa71_2;

/**
 * All paths are relative, so one instance reaches only the host of the base URL it was built with;
 * gj_app calls and rest/2.0 calls need instances built from different url models.
 */
public interface QBApiService {


    @uaa85_2("gj_app/v1/configInfo/list.json")
    Object getUpdate(@ua860 QBUpdateRequest qbUpdateRequest,
             uaa71_2<? super QBCommonResult<QBUpdateBean>> continuation);


    /**
     * The rest/2.0 image endpoints take their parameters as a map, and all five return QBComic.
     */
    @ua78f_2
    @uaa85_2("rest/2.0/image-process/v1/selfie_anime")
    Object getSelfieAnime(@ua9cf.ua997.uaa71_2 Map<String, Object> paramsMap,
                          uaa71_2<? super QBComic> continuation);

    @ua78f_2
    @uaa85_2("rest/2.0/image-process/v1/style_trans")
    Object getStyleTranse(@ua9cf.ua997.uaa71_2 Map<String, Object> paramsMap,
                          uaa71_2<? super QBComic> continuation);


    @ua78f_2
    @uaa85_2("rest/2.0/image-process/v1/colourize")
    Object getColourize(@ua9cf.ua997.uaa71_2 Map<String, Object> paramsMap,
                         uaa71_2<? super QBComic> continuation);


    @ua78f_2
    @uaa85_2("rest/2.0/image-process/v1/dehaze")
    Object getDehaze(@ua9cf.ua997.uaa71_2  Map<String, Object> paramsMap,
                       uaa71_2<? super QBComic> continuation);


    @ua78f_2
    @uaa85_2("rest/2.0/image-process/v1/contrast_enhance")
    Object getContrastEnhance(@ua9cf.ua997.uaa71_2  Map<String, Object> paramsMap,
                                uaa71_2<? super QBComic> continuation);



    @uaa85_2("gj_app/v1/feedback/add.json")
    Object getFeedResult(@ua860 Feedback feedback,
                         uaa71_2<? super QBCommonResult<String>> continuation);


    /**
     * Takes no request argument, only the continuation.
     */
    @uaa85_2("gj_app/v1/protocol/config/getConfig.json")
    Object getAgreementConfig(uaa71_2 <? super QBCommonResult<List<QBAgreementConfig>>> continuation);



}
