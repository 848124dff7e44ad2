/*
 * Exercises the picture-effect screen against StandInServer. picture writes a single-colour JPEG
 * into the app's files, and effect opens QBPictureHcActivity for a type and image path. The tests
 * check the request sent, the file saved and the screen opened next. For types 1 to 5, the first
 * tap on the unlock button must start the request and show the answer, and the second must hand
 * the saved path on and finish. An unreadable path must send nothing and leave the close button as
 * the way out.
 */
package com.velbedor.image.creation.effect

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.util.Base64
import android.view.View
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.velbedor.image.creation.AppTestCase
import com.velbedor.image.creation.R
import com.velbedor.image.creation.ui.camera.QBImgEnhanceActivity
import com.velbedor.image.creation.ui.camera.QBPictureHcActivity
import com.velbedor.image.creation.ui.camera.QBResultCameraActivity
import com.velbedor.image.creation.util.MmkvUtil
import com.velbedor.image.creation.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import java.io.File
import java.time.Duration
import kotlin.math.abs

/** A 2000x1000 picture of one colour, as a camera would hand it in. */
fun picture(): String {
    // The same file is overwritten on each call, so every caller gets identical content.
    val file = File(RuntimeEnvironment.getApplication().filesDir, "in.jpg")
    // 2000x1000 is larger than the 1280x640 the tests expect to be sent, so the screen must scale
    // it down, keeping the 2:1 ratio.
    val bitmap = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(100, 150, 200)) }
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    return file.path
}

/**
 * setup brings the activity to resumed, so work the screen starts in its lifecycle has already
 * begun when this returns.
 */
fun effect(type: Int, uri: String?): ActivityController<QBPictureHcActivity> = Robolectric.buildActivity(
    QBPictureHcActivity::class.java,
    Intent(RuntimeEnvironment.getApplication(), QBPictureHcActivity::class.java).putExtra("type", type).putExtra("imageUri", uri)
).setup()

class EffectTest : AppTestCase() {
    // Indexed by type minus one, so type 3 posts to .../colourize and type 5 to
    // .../contrast_enhance.
    private val endpoints = listOf("style_trans", "selfie_anime", "colourize", "dehaze", "contrast_enhance")

    // The colour of the middle pixel: (640, 320) for a 1280x640 picture.
    private fun centre(b: Bitmap) = b.getPixel(b.width / 2, b.height / 2)

    @Test
    fun eachTypeSendsItsRequestSavesTheAnswerAndOpensItsResult() {
        // The token the request form is expected to carry.
        MmkvUtil.set("access_token", "token-1")
        val src = picture()
        for (type in 1..5) {
            val controller = effect(type, src)
            val a = controller.get()
            val button = a.findViewById<View>(R.id.ly_view_unlock_video)
            button.performClick()
            // The first tap must start the work rather than move on: nothing is started and the
            // screen stays open.
            assertNull(shadowOf(a).nextStartedActivity)
            assertFalse(a.isFinishing)

            val shownPicture = a.findViewById<ImageView>(R.id.iv_picture)
            // Waits for both the saved path and the shown drawable, since the answer comes from
            // another thread.
            idleUntil { a.savePath != null && shownPicture.drawable != null }
            assertTrue(shownPicture.drawable != null)
            // form parses the urlencoded body of the latest request to this type's endpoint; the
            // !! fails the test when none arrived.
            val form = StandInServer.form(StandInServer.lastRequest("/rest/2.0/image-process/v1/" + endpoints[type - 1])!!["body"])
            assertEquals("token-1", form["access_token"])
            // Only style_trans carries option=cartoon; the other types send no option field.
            assertEquals(if (type == 1) "cartoon" else null, form["option"])
            val bytes = Base64.decode(form["image"], Base64.DEFAULT)
            val sent = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            assertEquals(1280 to 640, sent.width to sent.height)
            val saved = File(a.savePath!!).readBytes().let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            assertEquals(1280 to 640, saved.width to saved.height)
            val (s, r) = centre(sent) to centre(saved)
            // The summed per-channel difference between the centres of sent and saved images must
            // exceed 30, so the saved file holds the server's answer and not the picture that was
            // sent.
            assertTrue(abs(Color.red(s) - Color.red(r)) + abs(Color.green(s) - Color.green(r)) + abs(Color.blue(s) - Color.blue(r)) > 30)

            // With the answer in, the title bar is shown again, and the Lottie animation and its
            // tip are stopped and hidden.
            assertEquals(View.VISIBLE, a.findViewById<View>(R.id.ly_title_top).visibility)
            val anim = a.findViewById<LottieAnimationView>(R.id.iv_composition)
            assertFalse(anim.isAnimating)
            assertEquals(View.GONE, anim.visibility)
            assertEquals(View.GONE, a.findViewById<View>(R.id.tv_composition_tip).visibility)

            // Moves the clock on a full second, so the second tap is not within one second of the
            // first.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1))
            button.performClick()
            val next = shadowOf(a).nextStartedActivity
            assertTrue(a.isFinishing)
            // The next screen gets the saved path. Type 5 also gets the original picture as
            // firstImage, for its before and after views.
            assertEquals(a.savePath, next.getStringExtra("savePath"))
            if (type == 5) assertEquals(src, next.getStringExtra("firstImage"))
            // Type 5 goes to QBImgEnhanceActivity and the others to QBResultCameraActivity; the
            // next line checks that the intent named that class.
            val rc = if (type == 5) Robolectric.buildActivity(QBImgEnhanceActivity::class.java, next).setup()
            else Robolectric.buildActivity(QBResultCameraActivity::class.java, next).setup()
            val result = rc.get()
            val shown = if (type == 5) listOf(R.id.iv_enhance_before, R.id.iv_enhance_after) else listOf(R.id.iv_result)
            assertEquals(result.javaClass.name, next.component!!.className)
            idleUntil { shown.all { result.findViewById<ImageView>(it).drawable != null } }
            assertTrue(shown.all { result.findViewById<ImageView>(it).drawable != null })
            // Each effect's saved path must end up last in the "templates" list.
            assertEquals(a.savePath, SharedPreUtils.getInstance().getDataList("templates").last())
            controller.destroy()
            rc.destroy()
        }
        // Five runs must leave five distinct paths, so no effect reused another's file.
        assertEquals(5, SharedPreUtils.getInstance().getDataList("templates").toSet().size)
    }

    @Test
    fun unreadablePictureSendsNothingAndCloseFinishes() {
        val path = "/rest/2.0/image-process/v1/style_trans"
        // Compared by identity afterwards to show that no new request reached style_trans.
        val before = StandInServer.lastRequest(path)
        // A path under filesDir that is never written.
        val controller = effect(1, File(RuntimeEnvironment.getApplication().filesDir, "none.jpg").path)
        val a = controller.get()
        // Idles half a second with no condition, giving any request time to go out.
        idleUntil(500) { false }
        assertTrue(before === StandInServer.lastRequest(path))
        assertFalse(a.isFinishing)
        // With nothing to show, the close button must finish the screen.
        a.findViewById<View>(R.id.iv_close).performClick()
        assertTrue(a.isFinishing)
        controller.destroy()
    }
}
