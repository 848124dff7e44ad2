/*
 * Sends feedback and update-status requests to the server at NEW_URL and turns each response into
 * a QBCommonResultData. Each public method wraps a private request function in safeApiCall. Each
 * private function builds a QBRetrofitClient service, calls it, and maps the response.
 */
package com.velbedor.image.creation.model.repository.datasource

import com.velbedor.image.creation.bean.Feedback
import com.velbedor.image.creation.bean.QBCommonResultData
import com.velbedor.image.creation.bean.QBUpdateBean
import com.velbedor.image.creation.bean.QBUpdateRequest
import com.velbedor.image.creation.net.QBApiConfigKt.NEW_URL
import com.velbedor.image.creation.net.QBRetrofitClient
import com.velbedor.image.creation.util.safeApiCall

import java.io.IOException

class DataSource {

    suspend fun feedback(feedback: Feedback): QBCommonResultData<String> {
        return safeApiCall(call = {requestFeedback(feedback)})
    }

    private suspend fun requestFeedback(feedback: Feedback): QBCommonResultData<String> {
        // A new client and service are built on every call, and none is kept between requests.
        val mainService = QBRetrofitClient(NEW_URL).getService()
        val response = mainService.getFeedResult(feedback)
        // Only code 200 counts as success. Any other code becomes an Error whose IOException
        // message ends with the server's message.
        if (response.code == 200) {
            return QBCommonResultData.Success(response.data)
        }
        return QBCommonResultData.Error(IOException("Failed to get feedback${response.message}"))
    }

    private suspend fun updateStatu(request: QBUpdateRequest): QBCommonResultData<QBUpdateBean> {
        val mainService = QBRetrofitClient(NEW_URL).getService()
        val response = mainService.getUpdate(request)
        if (response.code == 200) {
            return QBCommonResultData.Success(response.data)
        }
        return QBCommonResultData.Error(IOException("Failed to ad${response.message}"))
    }

    suspend fun getUpdateStatu(request: QBUpdateRequest): QBCommonResultData<QBUpdateBean> {
        return safeApiCall(call = {updateStatu(request)})
    }
}
