/*
 * Reads the CHANNEL entry of the application's manifest meta-data, giving "" when the package
 * lookup fails or the entry is absent.
 */
package com.velbedor.image.creation.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtil {
    /** The `CHANNEL` meta-data of the manifest's application, or "" without one. */
    @JvmStatic
    fun getChannel(context: Context): String {
        return try {
            // Without GET_META_DATA the returned metaData is null.
            val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            info.metaData?.getString("CHANNEL") ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }
}
