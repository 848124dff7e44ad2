/*
 * Retrofit interface written as compiled suspend functions: each method takes a trailing
 * Continuation, which Retrofit's coroutine support resumes with the decoded body, and returns
 * Object. Two groups of endpoints sit here. The JSON-body calls under gj_app/ wrap their data in
 * QBCommonResult, and the form-encoded image-process calls under rest/2.0/ resume with a bare
 * QBComic. All paths are relative, so which server a call reaches depends on the base URL the
 * service was created with.
 */
package com.velbedor.image.creation.net;

import com.velbedor.image.creation.bean.Feedback;
import com.velbedor.image.creation.bean.QBAgreementConfig;
import com.velbedor.image.creation.bean.QBComic;
import com.velbedor.image.creation.bean.QBUpdateBean;
import com.velbedor.image.creation.bean.QBUpdateRequest;

import java.util.List;
import java.util.Map;

import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Body;
import retrofit2.http.POST;

import kotlin.coroutines.Continuation;

public interface QBApiService {


    /**
     * The request object is serialized as a JSON body by the Gson converter the client registers,
     * and the update config comes back wrapped in QBCommonResult.
     */
    @POST("gj_app/v1/configInfo/list.json")
    Object getUpdate(@Body QBUpdateRequest qbUpdateRequest,
             Continuation<? super QBCommonResult<QBUpdateBean>> continuation);


    /**
     * Every entry of paramsMap becomes one form field with its value converted to a string, and
     * Retrofit rejects null keys or values in a FieldMap; the same pattern holds for the four
     * image calls below.
     */
    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/selfie_anime")
    Object getSelfieAnime(@retrofit2.http.FieldMap Map<String, Object> paramsMap,
                          Continuation<? super QBComic> continuation);

    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/style_trans")
    Object getStyleTranse(@retrofit2.http.FieldMap Map<String, Object> paramsMap,
                          Continuation<? super QBComic> continuation);


    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/colourize")
    Object getColourize(@retrofit2.http.FieldMap Map<String, Object> paramsMap,
                         Continuation<? super QBComic> continuation);


    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/dehaze")
    Object getDehaze(@retrofit2.http.FieldMap  Map<String, Object> paramsMap,
                       Continuation<? super QBComic> continuation);


    @FormUrlEncoded
    @POST("rest/2.0/image-process/v1/contrast_enhance")
    Object getContrastEnhance(@retrofit2.http.FieldMap  Map<String, Object> paramsMap,
                                Continuation<? super QBComic> continuation);



    /**
     * Feedback is posted as JSON, and the data inside the result is a plain String.
     */
    @POST("gj_app/v1/feedback/add.json")
    Object getFeedResult(@Body Feedback feedback,
                         Continuation<? super QBCommonResult<String>> continuation);


    /**
     * With no body parameter, the POST goes out with an empty body plus the headers the client's
     * interceptor adds.
     */
    @POST("gj_app/v1/protocol/config/getConfig.json")
    Object getAgreementConfig(Continuation <? super QBCommonResult<List<QBAgreementConfig>>> continuation);



}
