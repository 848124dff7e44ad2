/*
 * Checks the app's Retrofit client and OkHttp interceptor against recorded server requests: common
 * headers on every call, a switch from the primary to the backup domain when the host does not
 * resolve, and other failures passed through unchanged. It also checks that DataSource and
 * safeApiCall turn failures into QBCommonResultData.Error, and which host each URL model number
 * maps to. DomainManager holds global state, so every test that depends on the domain sets it with
 * switchDomain first.
 */
package com.velbedor.image.creation.net

import app.net.common.DomainManager
import app.net.common.domain.DomainSwitch

import com.velbedor.image.creation.AppTestCase
import com.velbedor.image.creation.bean.Feedback
import com.velbedor.image.creation.bean.QBCommonResultData
import com.velbedor.image.creation.model.repository.datasource.DataSource
import com.velbedor.image.creation.util.safeApiCall

import java.net.ConnectException

import kotlinx.coroutines.runBlocking

import okhttp3.OkHttpClient
import okhttp3.Request

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test

import standin.StandInServer

class NetworkTest : AppTestCase() {
    private val agreementPath = "/gj_app/v1/protocol/config/getConfig.json"

    @Test
    fun requestsCarryTheCommonHeaders() {
        // Only the recorded request is checked, so the response is discarded.
        runBlocking { QBRetrofitClient(2).getService().getAgreementConfig() }
        val seen = StandInServer.lastRequest(agreementPath)
        assertEquals("camera_jm_zyspmy", seen["reqappsource"])
        assertEquals("100", seen["appver"])
        assertEquals("official", seen["channel"])
        // reqtime must parse as a Long and be positive.
        assertTrue(seen["reqtime"]!!.toLong() > 0)
    }

    @Test
    fun anUnknownPrimaryHostSwitchesToTheBackupAndRetriesOnce() {
        // Only the backup domain's hosts resolve here (stubs/server/hosts).
        DomainManager.switchDomain(DomainSwitch(false))
        assertEquals("app-main.example", DomainManager.getDomain())
        // The first attempt fails on the primary host, the interceptor switches domain and retries
        // once, so the caller sees an ordinary 200 with four entries.
        val result = runBlocking { QBRetrofitClient(2).getService().getAgreementConfig() }
        assertEquals(200, result.code)
        assertEquals(4, result.data!!.size)
        assertEquals("app-spare.example", DomainManager.getDomain())
        assertEquals("t-app-api.app-spare.example", StandInServer.lastRequest(agreementPath)["host"])
    }

    @Test
    fun otherFailuresAreThrownUnchanged() {
        DomainManager.switchDomain(DomainSwitch(false))
        // Port 1 on localhost refuses the connection; the ConnectException reaches the caller as
        // is and the domain stays on the primary.
        val client = OkHttpClient.Builder().addInterceptor(QBCommonInterceptor(mapOf("channel" to ""))).build()
        try {
            client.newCall(Request.Builder().url("https://localhost:1/").build()).execute()
            fail()
        } catch (e: ConnectException) {
            assertEquals("app-main.example", DomainManager.getDomain())
        }
    }

    @Test
    fun failuresReachTheCallerAsErrors() = runBlocking {
        // Feedback with empty fields is rejected before anything is sent, with a message ending in
        // the empty-field text.
        val refused = DataSource().feedback(Feedback()) as QBCommonResultData.Error
        assertTrue(refused.exception.message!!.endsWith("反馈内容或联系方式为空"))
        val thrown = IllegalStateException("boom")
        // safeApiCall wraps the thrown exception itself, so the Error compares equal to one built
        // from the same object.
        assertEquals(QBCommonResultData.Error(thrown), safeApiCall<String> { throw thrown })
    }

    @Test
    fun hostsByUrlModel() {
        DomainManager.switchDomain(DomainSwitch(true))
        assertEquals("https://t-app-api.app-spare.example/", QBApiConfigKt.getHost(2))
        assertEquals("https://aip.baidubce.com/", QBApiConfigKt.getHost(3))
        // Model 7 has no host, so getHost returns null.
        assertNull(QBApiConfigKt.getHost(7))
    }
}
