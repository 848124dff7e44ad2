/*
 * Covers SettingActivity's rows, the version update check, and the two account-ending flows,
 * revoking consent and unregistering, which share resetsAfter. resetsAfter stores permission,
 * consent, personalisation and a SharedPreUtils value, opens a second activity, runs the confirm
 * clicks, and then checks that nothing changes before 3 s. After 3 s every open activity must be
 * finishing and the stored state cleared. The update check compares the server's version with the
 * installed versionName, which the test raises to make the app current.
 */
package com.velbedor.image.creation.settings

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.velbedor.image.creation.AppTestCase
import com.velbedor.image.creation.R
import com.velbedor.image.creation.config.AgreementConfig
import com.velbedor.image.creation.dialog.QBDeleteDialog
import com.velbedor.image.creation.dialog.QBDeleteUserDialog
import com.velbedor.image.creation.dialog.QBNewVersionDialog
import com.velbedor.image.creation.ui.mine.QBAboutUsActivity
import com.velbedor.image.creation.ui.mine.SettingActivity
import com.velbedor.image.creation.util.MmkvUtil
import com.velbedor.image.creation.util.SharedPreUtils

import java.time.Duration

import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

import standin.StandInServer

class SettingsTest : AppTestCase() {
    /**
     * A getter, so each use takes the shadow of the current main looper.
     */
    private val main get() = shadowOf(Looper.getMainLooper())
    private fun setting() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    private fun SettingActivity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun rowsShowVersionKeepSwitchAndOpenScreens() {
        // Stored beforehand so the switch must start checked from storage; one click turns the
        // stored flag off.
        MmkvUtil.set("person_p", true)
        val a = setting()
        assertEquals("V 1.0.0", a.findViewById<TextView>(R.id.tv_version).text.toString())
        val cb = a.findViewById<CheckBox>(R.id.cb_switch)
        assertTrue(cb.isChecked)
        cb.performClick()
        assertFalse(MmkvUtil.getBoolean("person_p"))
        // Clicks each row in turn and collects the activity it starts; nextStartedActivity takes
        // one intent per call.
        val started = listOf(R.id.rl_about, R.id.rl_ys, R.id.rl_xy, R.id.rl_fb).map {
            a.tap(it)
            shadowOf(a).nextStartedActivity
        }
        assertEquals(listOf("QBAboutUsActivity", "WeActivity", "WeActivity", "QBFeedbackActivity"),
            started.map { it.component!!.className.substringAfterLast('.') })
        // The privacy and user rows open WeActivity with these keys, and with type 0 the page
        // fetches its URL first.
        assertEquals(listOf("privacy_agreement", "user_agreement"), started.slice(1..2).map { it.getStringExtra("url") })
        assertEquals(0, started[1].getIntExtra("type", -1))
        val about = Robolectric.buildActivity(QBAboutUsActivity::class.java, started[0]).setup().get()
        assertEquals("V 1.0.0", about.findViewById<TextView>(R.id.tv_app_version).text.toString())
        about.findViewById<View>(R.id.iv_back).performClick()
        a.tap(R.id.iv_back)
        // Both back buttons finish their activities.
        assertTrue(about.isFinishing && a.isFinishing)
    }

    @Test
    fun updateCheckOffersOnlyANewerVersion() {
        val a = setting()
        a.tap(R.id.rl_update)
        idleUntil { ShadowDialog.getLatestDialog() is QBNewVersionDialog }
        // The update request asks the config list for the version_message_info key.
        assertTrue(StandInServer.lastRequest("/gj_app/v1/configInfo/list.json")!!["body"]!!
            .contains("\"configKey\":\"version_message_info\""))
        val d = ShadowDialog.getLatestDialog()
        assertTrue(d.isShowing && d.text(R.id.tv_version_id).contains("1.0.1"))
        d.tap(R.id.tv_update)
        // Tapping update opens the download URL as the intent's data.
        assertEquals("https://app-api.app-spare.example/download/app.apk", shadowOf(a).nextStartedActivity.dataString)
        d.dismiss()

        // With the installed version at 1.0.2, above the server's 1.0.1, the check only shows the
        // up-to-date toast and the latest dialog is still the old one.
        shadowOf(a.packageManager).getInternalMutablePackageInfo(a.packageName).versionName = "1.0.2"
        main.idleFor(Duration.ofSeconds(1))
        a.tap(R.id.rl_update)
        idleUntil { toastText() == "您已是最新版本" }
        assertEquals("您已是最新版本", toastText())
        assertSame(d, ShadowDialog.getLatestDialog())
    }

    @Test
    fun revokeResetsStateAndClosesAllAfter3s() = resetsAfter("已撤销协议，3s后将自动退出应用") {
        it.tap(R.id.rl_delete_user)
        (ShadowDialog.getLatestDialog() as QBDeleteUserDialog).tap(R.id.tv_sure)
    }

    @Test
    fun unregisterAsksTwiceThenResetsAndClosesAll() = resetsAfter("已注销，3s后将自动退出应用") {
        it.tap(R.id.rl_delete)
        val first = ShadowDialog.getLatestDialog() as QBDeleteDialog
        first.tap(R.id.tv_sure)
        val second = ShadowDialog.getLatestDialog() as QBDeleteDialog
        // The two confirmation dialogs must show different content.
        assertNotEquals(first.text(R.id.tv_dialog_content), second.text(R.id.tv_dialog_content))
        second.tap(R.id.tv_sure)
    }

    private fun resetsAfter(toast: String, confirm: (SettingActivity) -> Unit) {
        MmkvUtil.set("permission", 5L)
        AgreementConfig.setAgreed(true)
        MmkvUtil.set("person_p", true)
        SharedPreUtils.getInstance().setParam("k", "v")
        // Opened before SettingActivity, so the reset must also finish an activity other than the
        // one that asked.
        val about = Robolectric.buildActivity(QBAboutUsActivity::class.java).setup().get()
        val a = setting()
        confirm(a)
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        // At 2900 ms nothing is finished and consent still holds; by 3100 ms both activities
        // finish and the stored state is cleared.
        main.idleFor(Duration.ofMillis(2900))
        assertTrue(!a.isFinishing && AgreementConfig.isAgreed())
        main.idleFor(Duration.ofMillis(200))
        assertTrue(a.isFinishing && about.isFinishing)
        assertEquals(0L, MmkvUtil.getLong("permission"))
        assertFalse(AgreementConfig.isAgreed() || MmkvUtil.getBoolean("person_p"))
        // The SharedPreUtils value falls back to its default, so it was removed.
        assertEquals("", SharedPreUtils.getInstance().getParam("k", ""))
    }
}

