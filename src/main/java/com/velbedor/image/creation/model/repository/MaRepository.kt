/*
 * Asks the data source for update status with the given request and returns its Success or Error
 * result unchanged.
 */
package com.velbedor.image.creation.model.repository

import com.velbedor.image.creation.bean.QBCommonResultData
import com.velbedor.image.creation.bean.QBUpdateBean
import com.velbedor.image.creation.bean.QBUpdateRequest
import com.velbedor.image.creation.model.repository.datasource.DataSource

class MaRepository (
    private val mainDatasource: DataSource
){
    /**
     * Suspends until the data source finishes, and nothing is cached here, so each call makes a
     * new request.
     */
    suspend fun getUpdate(request: QBUpdateRequest): QBCommonResultData<QBUpdateBean> {
        val result = mainDatasource.getUpdateStatu(request)
        if (result is QBCommonResultData.Success) {
        }
        return result
    }
}
