package com.velbedor.image.creation.util

import com.velbedor.image.creation.bean.QBCommonResultData

/** Runs a request; any exception it throws becomes an Error. */
suspend fun <T> safeApiCall(call: suspend () -> QBCommonResultData<T>): QBCommonResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        QBCommonResultData.Error(e)
    }
}
