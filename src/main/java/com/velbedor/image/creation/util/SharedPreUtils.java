/*
 * Wraps a private SharedPreferences file named "share_data" behind one shared instance. setParam
 * and getParam dispatch on the runtime type of the value or the default. A string list is stored
 * as a Gson JSON array under a single key. getDataList parses into a fresh ArrayList, so callers
 * change only their copy and must call setDataList to keep changes. clearAllData empties the whole
 * file, lists and scalars alike.
 */
package com.velbedor.image.creation.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velbedor.image.creation.app.QBMyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores simple values and lists of strings (as JSON) in SharedPreferences.
 */
public class SharedPreUtils {
    private static final SharedPreUtils INSTANCE = new SharedPreUtils();

    private SharedPreUtils() {
    }

    public static SharedPreUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return QBMyApplication.getContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public void setParam(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value, including null and Double, is stored as text: null becomes the
            // string "null" and 2.5 becomes "2.5".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /** Reads a value of the default's type; the default when the key is missing. */
    public Object getParam(String key, Object defaultValue) {
        // The default's type picks the getter, so getParam("tryCount", 0) reads an int. A key
        // stored with another type makes that getter throw ClassCastException.
        if (defaultValue instanceof Integer) {
            return prefs().getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs().getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs().getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs().getFloat(key, (Float) defaultValue);
        }
        // A null default reads a string that falls back to null. A Double default of 1.5 reads a
        // string that falls back to "1.5".
        return prefs().getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
    }

    public void setDataList(String key, List<String> list) {
        // A list of a and b is written as the text ["a","b"], replacing any earlier list under the
        // key.
        prefs().edit().putString(key, new Gson().toJson(list)).apply();
    }

    /** A new, changeable list; empty when nothing is stored. */
    public List<String> getDataList(String key) {
        String json = prefs().getString(key, null);
        if (json == null) {
            return new ArrayList<>();
        }
        // A stored literal null parses to null rather than an empty list.
        return new Gson().fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
    }

    public void clearAllData() {
        // Removes every key in this file only; MmkvUtil's "mmkv" file is untouched.
        prefs().edit().clear().apply();
    }
}
