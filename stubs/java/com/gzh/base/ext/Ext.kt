package com.gzh.base.ext

import android.util.Base64

/**
 * Stand-in for the com.gzh.base SDK's decoding of the switch config: the backend sends the config's
 * JSON as Base64 text (UTF-8).
 */
fun decode(data: String): String = String(Base64.decode(data, Base64.DEFAULT), Charsets.UTF_8)
