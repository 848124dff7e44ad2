/*
 * Drives the app from its launcher intent, through the agreement dialog, to the main screen under
 * Robolectric, saving a PNG of each screen and printing its visible texts. start builds whatever
 * activity an intent names and idles the main looper. save renders a view tree into a bitmap under
 * target/screens, and printTexts walks that tree. The test expects the splash to show the
 * agreement dialog at launch and to start MainActivity once it is accepted.
 */
package com.velbedor.image.creation

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velbedor.image.creation.ui.home.MainActivity

import java.io.File
import java.time.Duration

import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog


/**
 * Starts the app as Android would (README: "Start the app"): the launcher activity from the manifest, the agreement
 * accepted, and each screen reached saved under target/screens/ with its visible texts printed.
 */
class RunAppTest : AppTestCase() {

    @Test
    fun startTheApp() {
        val app = RuntimeEnvironment.getApplication()
        // A device has an id; Robolectric's has none until one is set.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f2c9a17e03b4d68")
        val splash = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        val agreement = ShadowDialog.getLatestDialog()
        save("1-splash", splash.window.decorView)
        save("2-agreement", agreement.window!!.decorView)

        // Agreeing dismisses the dialog and calls onAgree. Idling two seconds then runs anything
        // the splash posted for that span.
        agreement.findViewById<View>(R.id.tv_agree).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // nextStartedActivity only records the intent, so the next activity is built here by hand.
        val main = start(shadowOf(splash).nextStartedActivity)
        // A condition that is never true idles the looper for the full two seconds, giving answers
        // from other threads time to arrive.
        idleUntil(2000) { false }
        save("3-main", main.window.decorView)
        assertTrue(main is MainActivity)
    }

    private fun start(intent: android.content.Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup runs create, start, postCreate, resume and visible, so the window is attached
        // before anything is drawn.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun save(name: String, root: View) {
        // createBitmap throws when the root has zero width or height, which happens when it was
        // never laid out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Filling with white first makes transparent areas white in the PNG.
        bitmap.eraseColor(Color.WHITE)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== $name (${root.width}x${root.height}) -> ${file.path}")
        printTexts(root)
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is not visible, so hidden subtrees print
        // nothing.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("   " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
