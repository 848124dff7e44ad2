/*
 * Shows one of two confirmation texts, chosen by step, in a shared layout; sure dismisses the
 * dialog and then calls the listener, while cancel only dismisses.
 */
package com.velbedor.image.creation.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.velbedor.image.creation.R

/**
 * Asks to confirm unregistering: step 0 is the first question, step 1 the last warning.
 */
class QBDeleteDialog(context: Context, private val step: Int) : Dialog(context, R.style.MyDialog) {
    interface OnClickListen {
        fun onClickAgree()
    }

    private var listen: OnClickListen? = null

    fun setSurekListen(listen: OnClickListen) {
        this.listen = listen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_setting_delete)
        // Any step other than 0 gets the final-warning texts, so step 1, 2 or -1 all read the
        // same.
        findViewById<TextView>(R.id.tv_dialog_title).text = if (step == 0) "注销账号" else "再次确认"
        findViewById<TextView>(R.id.tv_dialog_content).text = if (step == 0)
            "注销后，您在本应用中的全部数据将被清除，确定要注销吗？"
        else
            "注销后数据无法恢复，确定继续注销？"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            // With no listener set, sure just closes the dialog.
            listen?.onClickAgree()
        }
    }
}
