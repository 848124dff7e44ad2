package com.velbedor.image.creation.util

import android.util.Base64

/** Base64 without line breaks, as the image-process API takes it. */
object Base64Util {
    @JvmStatic
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    @JvmStatic
    fun decode(str: String): ByteArray = Base64.decode(str, Base64.DEFAULT)
}
