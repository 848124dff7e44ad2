package com.gzh.base.yok;

import org.json.JSONObject;

/**
 * Stand-in for the com.gzh.base SDK's callback of the track-tags request.
 */
public interface YTrackTagCallBack {
    void success(JSONObject data);

    void error(String message);
}
