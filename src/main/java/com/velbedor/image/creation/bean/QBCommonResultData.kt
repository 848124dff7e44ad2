/*
 * Outcome of a repository call: a possibly null value, or the exception.
 */
package com.velbedor.image.creation.bean

sealed class QBCommonResultData<out T> {
    data class Success<out T>(val data: T?) : QBCommonResultData<T>()
    data class Error(val exception: Exception) : QBCommonResultData<Nothing>()
}
