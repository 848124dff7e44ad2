package com.velbedor.image.creation.net

/** The backend's answer: code 200 means success. */
class QBCommonResult<T>(val code: Int, val message: String?, val data: T?)
