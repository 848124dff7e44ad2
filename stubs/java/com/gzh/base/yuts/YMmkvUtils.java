package com.gzh.base.yuts;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the com.gzh.base SDK's key-value storage (MMKV in the SDK, whose native library can't
 * load on the JVM): kept in the app's SharedPreferences "ysdk_mmkv".
 */
public final class YMmkvUtils {
    private YMmkvUtils() {
    }

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("ysdk_mmkv", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void set(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
