/*
 * Confirms deleting the chosen pictures; sure closes the dialog and then calls the listener, which
 * does the deletion, while cancel only closes it.
 */
package com.velbedor.image.creation.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.widget.TextView

import com.velbedor.image.creation.R

/**
 * Asks to confirm deleting the chosen pictures.
 */
class QBMineDeleteDialog(activity: Activity) : Dialog(activity, R.style.MyDialog) {
    interface OnSelectQuitListener {
        fun sure()
    }

    private var listener: OnSelectQuitListener? = null

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_mine_delete)
        findViewById<TextView>(R.id.tv_mine_delete_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_mine_delete_sure).setOnClickListener {
            dismiss()
            // With no listener registered, sure just closes the dialog.
            listener?.sure()
        }
    }
}
