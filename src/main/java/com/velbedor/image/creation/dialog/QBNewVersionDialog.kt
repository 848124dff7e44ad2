/*
 * Fills the update dialog from the version fields passed in; mustUpdate decides both whether back
 * and outside touches close it and whether the cancel button shows. The update button hands
 * downloadUrl to whatever app handles a view intent and leaves the dialog open.
 */
package com.velbedor.image.creation.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.velbedor.image.creation.R

/**
 * Offers a newer version; its update button opens downloadUrl in the browser. When mustUpdate is
 * "1" there is no cancel and the dialog can't be dismissed.
 */
class QBNewVersionDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: String
) : Dialog(context, R.style.MyDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting_new_version)
        // Only the exact string "1" forces the update; "0" or "true" leave it optional.
        val must = mustUpdate == "1"
        setCancelable(!must)
        findViewById<TextView>(R.id.tv_version_id).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
        }
        val cancel = findViewById<TextView>(R.id.tv_cancel)
        cancel.visibility = if (must) View.GONE else View.VISIBLE
        cancel.setOnClickListener { dismiss() }
    }
}
