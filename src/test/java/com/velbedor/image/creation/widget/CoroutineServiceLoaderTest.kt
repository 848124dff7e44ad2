/*
 * Checks the two lookups CoroutineServiceLoader offers. The first main-dispatcher factory it
 * yields must build a dispatcher whose coroutines run on Android's main looper. The
 * exception-handler lookup must yield exactly one handler, the Android pre-handler.
 */
package com.velbedor.image.creation.widget

import android.os.Looper

import com.velbedor.image.creation.AppTestCase

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.launch

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf

import unnamed.CoroutineServiceLoader

@OptIn(InternalCoroutinesApi::class)
class CoroutineServiceLoaderTest : AppTestCase() {

    @Test
    fun factoryMakesAMainDispatcherOnTheMainLooper() {
        val factory = CoroutineServiceLoader.loadMainDispatcherFactories().next()
        val dispatcher = factory.createDispatcher(listOf(factory))
        var ranOn: Looper? = null
        CoroutineScope(dispatcher).launch { ranOn = Looper.myLooper() }
        // launch only posts the block to the main looper, and idling the Robolectric shadow runs
        // it; without this, ranOn stays null and the assertion fails.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Looper.getMainLooper(), ranOn)
    }

    @Test
    fun handlersHoldTheAndroidPreHandler() {
        val handlers = CoroutineServiceLoader.loadExceptionHandlers()
        // The pre-handler is internal to kotlinx-coroutines-android: compare its name.
        assertEquals("kotlinx.coroutines.android.AndroidExceptionPreHandler", handlers.next().javaClass.name)
        // Any second handler on the class path would fail the test here.
        assertFalse(handlers.hasNext())
    }
}
