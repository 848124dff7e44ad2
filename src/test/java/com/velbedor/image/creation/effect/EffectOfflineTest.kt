package com.velbedor.image.creation.effect

import com.velbedor.image.creation.AppTestCase
import org.junit.Assert.assertEquals
import org.junit.Test

/** Runs where no host resolves (pom.xml: *OfflineTest), so the image-process host is unknown. */
class EffectOfflineTest : AppTestCase() {
    @Test
    fun unknownHostToastsAndCloses() {
        val controller = effect(2, picture())
        val a = controller.get()
        idleUntil { a.isFinishing }
        assertEquals("请检查网络", toastText())
        controller.destroy()
    }
}
