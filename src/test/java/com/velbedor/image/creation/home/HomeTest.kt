/*
 * Checks the home and me screens' entry points. Each tile's dialog must name its effect, taps must
 * lead to the camera or gallery with the right type, and the permission flow must handle grants,
 * rationales and permanent denials. Fragments are hosted in a bare FragmentActivity. allow sets
 * the grants the app holds, and answer plays the system permission screen back as an activity
 * result. So a test taps, then decides the grant, then answers. The last test runs the camera and
 * gallery screens and checks that each copies its picture to a file and passes that path to
 * QBPictureHcActivity.
 */
package com.velbedor.image.creation.home

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.velbedor.image.creation.AppTestCase
import com.velbedor.image.creation.R
import com.velbedor.image.creation.bean.SwichEvent
import com.velbedor.image.creation.bean.SwichEvent2
import com.velbedor.image.creation.bean.SwichEvent3
import com.velbedor.image.creation.ui.camera.QBPictureHcActivity
import com.velbedor.image.creation.ui.camera.QBSelectPictureActivity
import com.velbedor.image.creation.ui.camera.QBTakeCamActivity
import com.velbedor.image.creation.ui.home.HomeFragment
import com.velbedor.image.creation.ui.home.HomeFragmentbf
import com.velbedor.image.creation.ui.mine.MeFragment
import com.velbedor.image.creation.ui.mine.SettingActivity
import com.velbedor.image.creation.util.MmkvUtil
import com.velbedor.image.creation.util.SharedPreUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import java.io.File

class HomeTest : AppTestCase() {
    /**
     * The three permissions that allow grants or denies together.
     */
    private val perms = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA)
    /**
     * Rebuilt by each host call; the After hook destroys it only when a test has set it.
     */
    private lateinit var controller: ActivityController<FragmentActivity>
    private val activity get() = controller.get()

    @After
    fun close() { if (::controller.isInitialized) controller.destroy() }

    /**
     * A fresh resumed activity per call; commitNow attaches the fragment at once, so its views
     * exist right away.
     */
    private fun host(f: Fragment) = f.also {
        controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
    }

    /**
     * Only changes the grants held; the pending request is answered by answer.
     */
    private fun allow(granted: Boolean) = shadowOf(RuntimeEnvironment.getApplication()).run {
        if (granted) grantPermissions(*perms) else denyPermissions(*perms)
    }

    /** The system's permission screen answers from the permissions now held, as Android delivers it. */
    private fun answer() {
        // The permission screen is started for result. Reading nextStartedActivity as well drops
        // its plain copy, so started sees only the real next screen.
        val req = shadowOf(activity).nextStartedActivityForResult.also { shadowOf(activity).nextStartedActivity }
        val names = req.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!
        // Each result is the current grant: with allow(true) every name maps to PERMISSION_GRANTED
        // (0), with allow(false) to PERMISSION_DENIED (-1).
        val data = Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(
            PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, names.map { activity.checkSelfPermission(it) }.toIntArray())
        // Activity routes a result whose who-string starts with "@android:requestPermissions:" to
        // onRequestPermissionsResult, which reaches the fragment or launcher that asked.
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "dispatchActivityResult",
            from(String::class.java, "@android:requestPermissions:"), from(Int::class.javaPrimitiveType, req.requestCode),
            from(Int::class.javaPrimitiveType, Activity.RESULT_OK), from(Intent::class.java, data), from(String::class.java, ""))
    }

    private fun dialogView(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id)
    /**
     * Resolves the string resource home_effect_<type> by name, so type 6 reads home_effect_6, and
     * compares it with the dialog's effect name.
     */
    private fun effectShown(type: Int) = assertEquals(activity.getString(activity.resources.getIdentifier(
        "home_effect_$type", "string", activity.packageName)), (dialogView(R.id.tv_effect_name) as TextView).text)
    private fun started(cls: Class<*>, type: Int?) = shadowOf(activity).nextStartedActivity.also {
        assertEquals(cls.name, it.component!!.className)
        if (type != null) assertEquals(type, it.getIntExtra("type", 0))
        // Checks that the next started screen has the expected class and type extra, and that
        // nothing else was started.
        assertNull(shadowOf(activity).nextStartedActivity)   // one tap, one screen
    }

    private fun entries(f: Fragment, types: Map<Int, Int>) {
        host(f)
        // Each tile must open the dialog for its type, which is dismissed before the next tile.
        types.forEach { (id, type) ->
            activity.findViewById<View>(id).performClick()
            effectShown(type)
            ShadowDialog.getLatestDialog().dismiss()
        }
        activity.findViewById<View>(R.id.iv_home_more).performClick()
        started(SettingActivity::class.java, null)
        // try once: the count is stored, the request asked, granted opens the camera; then no try button
        allow(false)
        activity.findViewById<View>(R.id.rl_rwmh).performClick()
        dialogView(R.id.tv_effect_try).performClick()
        // The try tap must store tryCount 1 before any permission answer.
        assertEquals(1, SharedPreUtils.getInstance().getParam("tryCount", 0))
        allow(true); answer()
        // Tile rl_rwmh is type 2 and opens the camera with isTake true.
        assertTrue(started(QBTakeCamActivity::class.java, 2).getBooleanExtra("isTake", false))
        allow(false)
        activity.findViewById<View>(R.id.rl_hbss).performClick()
        // After one try the dialog must hide its try button, while unlock still leads on, here to
        // type 3.
        assertEquals(View.GONE, dialogView(R.id.tv_effect_try).visibility)
        dialogView(R.id.tv_effect_unlock).performClick()
        allow(true); answer()
        started(QBTakeCamActivity::class.java, 3)
    }

    /**
     * The current home screen: types 1 to 3 and 6 to 11.
     */
    @Test
    fun homeEntries() = entries(HomeFragment(), mapOf(R.id.rl_fgzh to 1, R.id.rl_rwmh to 2, R.id.rl_hbss to 3,
        R.id.iv_bqxj to 6, R.id.iv_rxbl to 7, R.id.iv_yjkt to 8, R.id.iv_rlrh to 9, R.id.iv_znbm to 10,
        R.id.tv_importPic to 11))

    /**
     * The older home layout: types 1 to 5.
     */
    @Test
    fun oldHomeEntries() = entries(HomeFragmentbf(), mapOf(R.id.rl_fgzh to 1, R.id.rl_rwmh to 2,
        R.id.rl_hbss to 3, R.id.rl_txqw to 4, R.id.rl_txzq to 5))

    @Test
    fun unlockedTodayAndDenials() {
        // A timestamp from now marks type 1 as unlocked today, so the tap must skip the effect
        // dialog and go straight to the permission request.
        MmkvUtil.set("home_func_unlock_1", System.currentTimeMillis())
        host(HomeFragment())
        allow(false)
        // With a rationale due, the denial is soft and the dialog's confirm asks again.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, true)
        activity.findViewById<View>(R.id.rl_fgzh).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        answer()
        dialogView(R.id.tv_permissions_sure).performClick()   // asks again
        allow(true); answer()
        started(QBTakeCamActivity::class.java, 1)
        allow(false)
        // No rationale after a denial reads as permanent, so confirm must open this app's system
        // settings page.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, false)
        activity.findViewById<View>(R.id.rl_fgzh).performClick()
        answer()
        dialogView(R.id.tv_permissions_sure).performClick()
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:${activity.packageName}", settings.dataString)
    }

    @Test
    fun switchEvents() {
        host(HomeFragment())
        // Each event posted on the default EventBus must open the dialog for its type: SwichEvent
        // 2, SwichEvent2 8, SwichEvent3 10.
        mapOf(SwichEvent() to 2, SwichEvent2() to 8, SwichEvent3() to 10).forEach { (event, type) ->
            EventBus.getDefault().post(event)
            effectShown(type)
        }
    }

    @Test
    fun meFragmentRoutes() {
        // Grants are already held, so each call must go straight to the next screen.
        val me = host(MeFragment()) as MeFragment
        allow(true)
        for (type in 1..8) {
            me.checkAndRequestPermission(type)
            // Types 1, 2, 4, 5 and 8 go to the camera; 3, 6 and 7 go to the gallery picker.
            val camera = type in listOf(1, 2, 4, 5, 8)
            started(if (camera) QBTakeCamActivity::class.java else QBSelectPictureActivity::class.java, type)
        }
    }

    /**
     * Opens a camera or gallery screen for type 3 and answers its outgoing request with result and
     * with data built from that request. Returns the intent it started next, or null when nothing
     * was started.
     */
    private fun <T : Activity> handOn(cls: Class<T>, result: Int, data: (Intent) -> Intent?): Intent? {
        val act = Robolectric.buildActivity(cls, Intent().putExtra("type", 3).putExtra("isTake", true)).setup().get()
        // The screen's first act is the capture or pick request, started for result.
        val req = shadowOf(act).nextStartedActivityForResult.also { shadowOf(act).nextStartedActivity }
        shadowOf(act).receiveResult(req.intent, result, data(req.intent))
        // The screen must finish whether it hands on or was cancelled.
        assertTrue(act.isFinishing)
        return shadowOf(act).nextStartedActivity?.also {
            assertEquals(QBPictureHcActivity::class.java.name, it.component!!.className)
            assertEquals(3, it.getIntExtra("type", 0))
        }
    }

    @Test
    fun cameraAndGalleryHandOn() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val taken = handOn(QBTakeCamActivity::class.java, Activity.RESULT_OK) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, it.action)
            // Plays the camera app: bytes go to the output Uri the screen supplied, and capture
            // returns no data intent.
            resolver.openOutputStream(it.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!)!!.use { out -> out.write("jpeg".toByteArray()) }
            null
        }
        // The passed-on path must be a file holding exactly the bytes the camera wrote.
        assertEquals("jpeg", File(taken!!.getStringExtra("imageUri")!!).readText())
        // A cancelled capture must finish without starting the next screen.
        assertNull(handOn(QBTakeCamActivity::class.java, Activity.RESULT_CANCELED) { null })

        val picked = Uri.parse("content://media/external/images/media/7")
        // The picked content Uri reads as "png", which the screen must copy into a file of its
        // own.
        shadowOf(resolver).registerInputStream(picked, "png".byteInputStream())
        val copy = handOn(QBSelectPictureActivity::class.java, Activity.RESULT_OK) {
            assertEquals(Intent.ACTION_PICK, it.action)
            Intent().setData(picked)
        }
        // The passed-on value must be a readable file path holding the copied bytes, not the
        // content Uri.
        assertEquals("png", File(copy!!.getStringExtra("imageUri")!!).readText())
    }
}
