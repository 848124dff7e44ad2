package com.gzh.base.ybuts;

import android.util.Log;

/**
 * Stand-in for the com.gzh.base SDK's logger.
 */
public final class LogUtils {
    private LogUtils() {
    }

    public static void e(String message) {
        Log.e("YSdk", String.valueOf(message));
    }
}
