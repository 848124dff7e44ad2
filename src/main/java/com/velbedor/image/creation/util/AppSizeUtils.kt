package com.velbedor.image.creation.util

class AppSizeUtils {
    companion object {
        /**
         * True when the remote dotted version is newer than the installed one, compared part by
         * part as numbers; a missing part counts as 0, a part that is not a number as 0.
         */
        fun isUpdata(installed: String?, remote: String?): Boolean {
            val local = parts(installed)
            val server = parts(remote)
            for (i in 0 until maxOf(local.size, server.size)) {
                val l = local.getOrElse(i) { 0 }
                val s = server.getOrElse(i) { 0 }
                if (s != l) {
                    return s > l
                }
            }
            return false
        }

        private fun parts(version: String?): List<Int> =
            (version ?: "").trim().split(".").map { it.trim().toIntOrNull() ?: 0 }
    }
}
