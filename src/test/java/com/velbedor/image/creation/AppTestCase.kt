package com.velbedor.image.creation

import android.os.Looper
import android.widget.TextView

import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import standin.StandInServer

/**
 * Robolectric with the app's own QBMyApplication (which starts Koin) and the stand-in server up.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestCase {
    @Before
    fun startServer() = StandInServer.start()

    @After
    fun stopApp() {
        stopKoin()
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    fun idleUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The latest toast's text; AndroidUtilCode's ToastUtils shows it in its own view. */
    fun toastText(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        val view = ShadowToast.getLatestToast()?.view ?: return ShadowToast.getTextOfLatestToast()
        return view.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }
}
