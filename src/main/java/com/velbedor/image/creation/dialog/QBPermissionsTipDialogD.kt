package com.velbedor.image.creation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.velbedor.image.creation.R

/**
 * Explains that the camera and storage permissions are needed; its button asks again or opens settings,
 * as the caller's listener decides.
 */
class QBPermissionsTipDialogD(context: Context) : Dialog(context, R.style.MyDialog) {
    interface OnSelectQuitListener {
        fun sure()
    }

    private var listener: OnSelectQuitListener? = null

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permissions_tip)
        findViewById<TextView>(R.id.tv_permissions_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_permissions_sure).setOnClickListener {
            dismiss()
            listener?.sure()
        }
    }
}
