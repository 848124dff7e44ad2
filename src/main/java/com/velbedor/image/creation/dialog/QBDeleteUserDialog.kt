/*
 * Confirms revoking the agreements with fixed texts in the same layout that QBDeleteDialog uses;
 * sure dismisses and then notifies the listener, while cancel only dismisses.
 */
package com.velbedor.image.creation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.velbedor.image.creation.R

/**
 * Asks to confirm revoking the user agreement and privacy policy.
 */
class QBDeleteUserDialog(context: Context) : Dialog(context, R.style.MyDialog) {
    interface OnClickListen {
        fun onClickSure()
    }

    private var listen: OnClickListen? = null

    /**
     * Only one listener is kept; a second call replaces the first, and without one sure only
     * closes the dialog.
     */
    fun setSureListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting_delete)
        findViewById<TextView>(R.id.tv_dialog_title).text = "撤销协议"
        findViewById<TextView>(R.id.tv_dialog_content).text =
            "撤销后将不再同意《用户协议》和《隐私政策》，应用将退出，确定撤销吗？"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            listen?.onClickSure()
        }
    }
}
