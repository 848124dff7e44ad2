package com.gzh.base.data;

import com.google.gson.Gson;
import com.gzh.base.mode.YLuckRelevantEntry;
import com.gzh.base.yuts.YMmkvUtils;

/**
 * Stand-in for the com.gzh.base SDK's request data: keeps the last switch config as JSON under
 * "y_switch_data" in the SDK's storage.
 */
public final class YRequest {
    private YRequest() {
    }

    public static void saveSwitchData(YLuckRelevantEntry entry) {
        YMmkvUtils.set("y_switch_data", new Gson().toJson(entry));
    }
}
