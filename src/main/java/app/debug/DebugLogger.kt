/*
 * Writes debug-level messages to Logcat under one fixed tag.
 */
package app.debug

import android.util.Log

object DebugLogger {
    fun log(message: String) {
        Log.d("DebugLogger", message)
    }
}
