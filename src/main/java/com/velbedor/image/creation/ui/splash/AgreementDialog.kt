/*
 * Builds a non-cancelable dialog whose message embeds two tappable titles, each opening
 * WebConfig's page for its key. Each button dismisses the dialog before reporting: agree calls
 * onAgree and disagree calls onDelay. Back and outside taps are disabled, so the callback only
 * fires from one of the two buttons.
 */
package com.velbedor.image.creation.ui.splash

import android.app.Activity
import android.app.Dialog
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.velbedor.image.creation.R
import com.velbedor.image.creation.ui.webview.WebConfig

/**
 * The first-launch dialog asking the user to agree to the user agreement and privacy policy.
 */
object AgreementDialog {

    interface AgreementCallBack {
        fun onAgree()

        fun onDelay()
    }

    fun showAgreementDialog(activity: Activity, callBack: AgreementCallBack) {
        val dialog = Dialog(activity, R.style.MyDialog)
        dialog.setContentView(R.layout.dialog_agreement)
        dialog.setCancelable(false)
        val text = SpannableStringBuilder("欢迎使用！请您阅读并同意")
        link(text, activity, "《用户协议》", "user_agreement", "用户协议")
        text.append("和")
        link(text, activity, "《隐私政策》", "privacy_agreement", "隐私政策")
        text.append("后开始使用。")
        val content = dialog.findViewById<TextView>(R.id.tv_content)
        content.text = text
        // Without LinkMovementMethod the ClickableSpans would be drawn but never receive taps.
        content.movementMethod = LinkMovementMethod.getInstance()
        dialog.findViewById<View>(R.id.tv_agree).setOnClickListener {
            dialog.dismiss()
            callBack.onAgree()
        }
        dialog.findViewById<View>(R.id.tv_disagree).setOnClickListener {
            dialog.dismiss()
            callBack.onDelay()
        }
        dialog.show()
    }

    private fun link(text: SpannableStringBuilder, activity: Activity, label: String, key: String, title: String) {
        // The start is taken before the label is appended, so the span covers exactly the label.
        // The 12-character greeting plus 《用户协议》 gives span 12..18. 和 then sits at 18, so 《隐私政策》
        // spans 19..25. EXCLUSIVE_EXCLUSIVE keeps text appended right after a label out of its
        // span.
        val start = text.length
        text.append(label)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = WebConfig.showWeb(activity, key, title)
        }, start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
