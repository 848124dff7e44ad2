/*
 * Drives QBFeedbackActivity through its form: the type radios, the input checks that block
 * sending, the contact dialog that copies a number, and one valid submission that closes the
 * screen. StandInServer.FEEDBACK collects the bodies the server received, so comparing its size
 * before and after shows whether anything was sent.
 */
package com.velbedor.image.creation.settings

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.RadioButton

import com.velbedor.image.creation.AppTestCase
import com.velbedor.image.creation.R
import com.velbedor.image.creation.ui.mine.QBFeedbackActivity

import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import standin.StandInServer

class FeedbackTest : AppTestCase() {
    private fun open() = Robolectric.buildActivity(QBFeedbackActivity::class.java).setup().get()
    /**
     * Fills both fields and presses commit; validation runs on the click.
     */
    private fun QBFeedbackActivity.submit(idea: String, phone: String) {
        findViewById<EditText>(R.id.et_idea).setText(idea)
        findViewById<EditText>(R.id.et_phone).setText(phone)
        findViewById<View>(R.id.tv_commit).performClick()
    }

    @Test
    fun radiosRecolourAndInputIsCheckedBeforeSending() {
        val a = open()
        val sent = StandInServer.FEEDBACK.size
        val radios = listOf(R.id.rb_jy, R.id.rb_ts, R.id.rb_gz, R.id.rb_qt).map { a.findViewById<RadioButton>(it) }
        // Clicks the radios last to first; each click must set feedbackType to its number (1, 2, 3
        // or 99) and colour only the clicked radio black, the rest grey.
        for ((rb, type) in radios.zip(listOf(1, 2, 3, 99)).reversed()) {
            rb.performClick()
            assertEquals(type, a.feedbackType)
            radios.forEach {
                assertEquals(a.getColor(if (it === rb) R.color.black else R.color.color_9), it.currentTextColor)
            }
        }
        // A phone starting with 128 is rejected as invalid, while 138 passes below.
        a.submit("好用", "12812345678")
        assertEquals("请输入正确的手机号码", toastText())
        // Content that is only spaces counts as empty.
        a.submit("  ", "13812345678")
        assertEquals("反馈内容或者联系人不能为空", toastText())
        // 200 characters reach the input cap, which shows a toast as soon as the text is set,
        // without any click.
        a.findViewById<EditText>(R.id.et_idea).setText("字".repeat(200))
        assertEquals("已达到最大输入限制", toastText())
        // None of the three attempts reached the server.
        assertEquals(sent, StandInServer.FEEDBACK.size)

        a.findViewById<View>(R.id.tv_lxkf).performClick()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(R.id.rl_contact1).performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("1234567890", clip.getItemAt(0).text.toString())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        d.findViewById<View>(R.id.iv_close).performClick()
        // Closing the dialog hides it without finishing the activity.
        assertFalse(d.isShowing || a.isFinishing)
    }

    @Test
    fun goodFeedbackReachesServerWithItsTypeAndCloses() {
        val a = open()
        a.findViewById<RadioButton>(R.id.rb_gz).performClick()
        a.submit(" 拍照很清晰 ", "13812345678")
        idleUntil { a.isFinishing }
        val sent = StandInServer.FEEDBACK.last()
        // The content arrives trimmed, and the third radio's type travels as the string "3".
        assertEquals(listOf("3", "拍照很清晰", "13812345678", "camera_jm_zyspmy"),
            listOf("feedbackType", "content", "contactInformation", "appSource").map { sent[it].asString })
        assertEquals("感谢您的反馈", toastText())
    }
}
