/*
 * Exercises SDK coroutines and polling helpers against recorded server requests, reading stored
 * results from the "ysdk_mmkv" shared preferences. Each task runs under runBlocking, and its
 * callback appends to answers, so a single assertEquals checks the whole sequence of outcomes in
 * order. The YOkHelper polling helpers are driven instead by advancing the main looper's clock,
 * which shows how many rounds each one waits and when it gives up. resetSdk clears the global
 * YConfig fields and YSky.registerId before every test, since the helpers wait on exactly those
 * values.
 */
package com.velbedor.image.creation.sdk

import android.os.Looper
import android.provider.Settings
import app.yok.coroutine.DeviceActiveCoroutine
import app.yok.coroutine.IpRegionTask
import app.yok.coroutine.ResultCallback
import app.yok.coroutine.SwitchConfigCoroutine
import app.yok.coroutine.TokenCallback
import app.yok.coroutine.TokenCoroutine
import app.yok.coroutine.TrackTagsTask
import app.yok.coroutine.YOkHelper
import com.gzh.base.YSky
import com.gzh.base.data.YConfig
import com.gzh.base.mode.YLuckRelevantEntry
import com.gzh.base.yok.YOkCallBack
import com.gzh.base.yok.YSwitchCallBack
import com.gzh.base.yok.YTrackTagCallBack
import com.gzh.base.yuts.YMmkvUtils
import com.velbedor.image.creation.util.MmkvUtil
import com.velbedor.image.creation.AppTestCase
import com.velbedor.image.creation.config.AgreementConfig
import com.velbedor.image.creation.ui.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import java.time.Duration

class SdkTasksTest : AppTestCase() {
    /**
     * A getter, so each read fetches the preferences again after the code under test writes them.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("ysdk_mmkv", 0)
    /**
     * Holds booleans, strings and nulls from every callback, in arrival order.
     */
    private val answers = mutableListOf<Any?>()
    private val result = object : ResultCallback {
        override fun onResult(result: Boolean) { answers += result }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Before
    fun resetSdk() {
        // The device-id and fid waits poll these values, so each test starts with them empty.
        YConfig.getInstance().apply { appSource = ""; version = ""; channel = "" }
        YSky.registerId = ""
    }

    @Test
    fun ipRegionStoresFlagAndTimeAndAFailureLeavesThem() {
        // With both fid and ip the region flag is stored as "1".
        runBlocking { IpRegionTask(result, hashMapOf("fid" to "f", "ip" to "203.0.113.9")).run() }
        assertEquals("1", prefs.getString("base_ip_region", null))
        runBlocking { IpRegionTask(result, hashMapOf("fid" to "f")).run() }
        // Snapshot after the second run, which had no ip: the flag is now "0" and a fid time is
        // set.
        val stored = prefs.all.toMap()
        // The third run has no fid; the prefs must still equal the snapshot, so this run writes
        // nothing even though its answer below is true.
        runBlocking { IpRegionTask(result, hashMapOf("ip" to "203.0.113.9")).run() }
        assertEquals(listOf(true, false, true), answers)
        assertEquals("0", stored["base_ip_region"])
        assertTrue(stored["register_fid_time"] as Long > 0)
        assertEquals(stored, prefs.all)
    }

    @Test
    fun switchConfigSavesTheEntryBeforeSuccessAndFailsOnBadPayloadOrErrorCode() {
        val cb = object : YSwitchCallBack {
            // Reads the stored switch data at callback time, which shows the entry is saved before
            // success fires.
            override fun success(entry: YLuckRelevantEntry) { answers += prefs.getString("y_switch_data", null) }
            override fun fail() { answers += "fail" }
        }
        runBlocking {
            // A full string map succeeds, while a nested map as channel and a map without
            // appSource each end in fail.
            SwitchConfigCoroutine(cb, mapOf("appSource" to "a", "channel" to "vivo", "version" to "1.0.0")).run()
            SwitchConfigCoroutine(cb, mapOf("appSource" to "a", "channel" to mapOf("x" to "y"))).run()
            SwitchConfigCoroutine(cb, mapOf("channel" to "vivo")).run()
        }
        assertEquals(listOf("{\"adSwitch\":true,\"channel\":\"vivo\",\"version\":\"1.0.0\"}", "fail", "fail"), answers)
    }

    @Test
    fun tokenActivationAndTrackTagsAnswerFromTheServer() {
        val token = object : TokenCallback {
            // Keeps only the first three characters, so the assertion checks only the token's
            // prefix.
            override fun success(data: String) { answers += data.take(3) }
            override fun error() { answers += "error" }
        }
        val tags = object : YTrackTagCallBack {
            override fun success(data: JSONObject?) { answers += data?.toString() }
            override fun error(message: String?) { answers += message }
        }
        val device = mapOf("appSource" to "a", "deviceId" to "d1")
        val active = mutableMapOf<String, Any>("deviceId" to "d1", "channel" to "vivo")
        runBlocking {
            TokenCoroutine(token, device).run()
            TokenCoroutine(token, mapOf("appSource" to "a")).run()
            // Activation returns data echoing the deviceId with the gy flag set.
            assertEquals(mapOf("deviceId" to "d1", "gy" to true), DeviceActiveCoroutine(active).run().data)
            TrackTagsTask(tags, device + ("tags" to mapOf("level" to "gold"))).run()
            TrackTagsTask(tags, device).run()
            TrackTagsTask(tags, mapOf("appSource" to "a")).run()
        }
        // Expected in order: the token prefix, error for the call without deviceId, the tags
        // echoed back, null data when no tags are sent, and the message for a call without
        // deviceId.
        assertEquals(listOf("tk_", "error", "{\"level\":\"gold\"}", null, "deviceId 为空"), answers)
    }

    @Test
    fun deviceIdWaitRunsTheBlockOnceConfiguredOrAfter50Rounds() {
        var runs = 0
        // Nothing runs during 1000 ms while YConfig is empty; once all three fields are set, the
        // block runs once within 200 ms.
        YOkHelper.isDeviceId(0) { runs++ }
        idle(1000)
        assertEquals(0, runs)
        YConfig.getInstance().apply { appSource = "a"; version = "1"; channel = "c" }
        idle(200)
        assertEquals(1, runs)
        // With channel cleared, the wait never sees a full config: the block still runs once more,
        // between 4700 and 5100 ms, which fits giving up after 50 rounds.
        YConfig.getInstance().channel = ""
        YOkHelper.isDeviceId(0) { runs++ }
        idle(4700)
        assertEquals(1, runs)
        idle(400)
        assertEquals(2, runs)
    }

    @Test
    fun adPlanPollFinishesOnceAttributedAndGivesUpAfter180Rounds() {
        var finished = 0
        val call = object : YOkCallBack { override fun finish() { finished++ } }
        // Nothing finishes in 3000 ms while key_is_gy is unset; once it is true, finish fires once
        // within 1000 ms.
        YOkHelper.adPlanResult(call, 0)
        idle(3000)
        assertEquals(0, finished)
        YMmkvUtils.set("key_is_gy", true)
        idle(1000)
        assertEquals(1, finished)
        // Restarts the poll with the flag false: setting it at 179500 ms brings no second finish
        // in the next 5000 ms, so the poll has already given up.
        YMmkvUtils.set("key_is_gy", false)
        YOkHelper.adPlanResult(call, 0)
        idle(179_500)
        YMmkvUtils.set("key_is_gy", true)
        idle(5000)
        assertEquals(1, finished)
    }

    @Test
    fun fidWaitAnswersTrueAfter30RoundsNotifiesLaterOrNotifiesOnceRegistered() {
        // With registerId empty the wait answers true once by 3050 ms, yet keeps going: no region
        // result is stored by 7900 ms, one appears after 8100 ms, and answers gets no extra entry.
        YOkHelper.initFid(0, result)
        idle(3050)
        assertEquals(listOf(true), answers)
        idle(4850)
        assertFalse(prefs.contains("base_ip_region"))
        idle(200)
        idleUntil { prefs.contains("base_ip_region") }
        assertEquals(listOf(true), answers)
        // Second wait, with registerId set at 500 ms, before the true answer would come: the
        // callback gets false once and the region request carries that fid.
        YOkHelper.initFid(0, result)
        idle(500)
        YSky.registerId = "fid-1"
        idle(200)
        idleUntil { answers.size == 2 }
        assertEquals(listOf(true, false), answers)
        assertTrue(StandInServer.lastRequest("/sdk/ip/region")!!["body"]!!.contains("\"fid\":\"fid-1\""))
    }

    @Test
    fun initSdkAfterConsentStartsTheChain() {
        // Captures each endpoint's last request before the splash starts; changed holds only when
        // every path has a new request object, compared by identity.
        val paths = listOf("/sdk/app/start", "/attr/device/active", "/sdk/switch/config", "/sdk/track/tags", "/sdk/ip/region")
        val before = paths.map { StandInServer.lastRequest(it) }
        val changed = { paths.indices.all { StandInServer.lastRequest(paths[it]) !== before[it] } }
        val app = RuntimeEnvironment.getApplication()
        // Gives the device an ANDROID_ID and records consent before the splash starts, since the
        // chain is started after consent.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1")
        AgreementConfig.setAgreed(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        idle(9000)
        idleUntil { changed() && MmkvUtil.getString("access_token").isNotEmpty() && prefs.contains("base_ip_region") }
        assertTrue(changed())
        assertEquals("camera_jm_zyspmy", YConfig.getInstance().appSource)
        assertTrue(MmkvUtil.getString("access_token").startsWith("tk_"))
        assertEquals("0", prefs.getString("base_ip_region", null))
        splash.destroy()
    }
}
