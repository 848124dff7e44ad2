package com.velbedor.image.creation.effect

import android.widget.TextView
import com.velbedor.image.creation.AppTestCase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast

/** Runs where no host resolves (pom.xml: *OfflineTest), so the image-process host is unknown. */
class EffectOfflineTest : AppTestCase() {
    @Test
    fun unknownHostToastsAndCloses() {
        val controller = effect(2, picture())
        val a = controller.get()
        idleUntil { a.isFinishing }
        // AndroidUtilCode's ToastUtils shows the text in its own view
        assertEquals("请检查网络", ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message).text.toString())
        controller.destroy()
    }
}
