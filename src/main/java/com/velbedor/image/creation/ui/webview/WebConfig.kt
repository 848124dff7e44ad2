/*
 * Names the extras WeActivity reads and starts it with a key name, title and type. The type
 * defaults to 0, which makes the page fetch the agreement config first.
 */
package com.velbedor.image.creation.ui.webview

import android.content.Context
import android.content.Intent

object WebConfig {
    const val ARG_URL = "url"
    const val ARG_TITLE = "title"
    const val ARG_TYPE = "type"

    fun showWeb(context: Context?, url: String?, title: String?,type: Int = 0) {
        val intent = Intent()
        intent.putExtra(ARG_URL, url)
        intent.putExtra(ARG_TITLE, title)
        intent.putExtra(ARG_TYPE, type)
        // A null context throws here, before any activity starts.
        intent.setClass(context!!, WeActivity::class.java)
        context.startActivity(intent)
    }

}
