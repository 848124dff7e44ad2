/*
 * Keeps settings in a private SharedPreferences file named "mmkv", fetched from the application
 * context on each call. set chooses the typed put by the value's runtime type, removes the key for
 * null, and stores any other value as its toString, so 1.5 becomes "1.5". The getters fall back to
 * "", 0 or false.
 */
package com.velbedor.image.creation.util

import android.content.Context
import android.content.SharedPreferences

import com.velbedor.image.creation.app.QBMyApplication

/**
 * Key-value storage of the app's settings, kept in SharedPreferences.
 */
object MmkvUtil {
    private fun prefs(): SharedPreferences =
        QBMyApplication.getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    @JvmStatic
    fun set(key: String, value: Any?) {
        val editor = prefs().edit()
        when (value) {
            // Deleting on null means a later getLong gives 0 and getBoolean gives false.
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    /** A missing key gives "". */
    @JvmStatic
    fun getString(key: String): String = prefs().getString(key, "") ?: ""

    /**
     * A key written with another type makes SharedPreferences throw ClassCastException here.
     */
    @JvmStatic
    fun getLong(key: String): Long = prefs().getLong(key, 0L)

    @JvmStatic
    fun getBoolean(key: String): Boolean = prefs().getBoolean(key, false)
}
