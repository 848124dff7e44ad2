/*
 * Fetches the update config through the repository on the view model's main scope and exposes it
 * as LiveData.
 */
package com.velbedor.image.creation.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.velbedor.image.creation.bean.QBCommonResultData
import com.velbedor.image.creation.bean.QBUpdateBean
import com.velbedor.image.creation.bean.QBUpdateRequest
import com.velbedor.image.creation.model.base.BaseViewModel
import com.velbedor.image.creation.model.repository.MaRepository

class MainViewModel(private val maRepository: MaRepository) : BaseViewModel() {
    private val updateResult = MutableLiveData<QBUpdateBean>()

    fun getUpdateResult(): LiveData<QBUpdateBean> = updateResult

    /** Asks for the update config; only a successful answer reaches the observers. */
    fun getUpdate(request: QBUpdateRequest) = launch {
        val result = maRepository.getUpdate(request)
        // An Error posts nothing, leaving observers on the previous value; a Success with null
        // data still posts null.
        if (result is QBCommonResultData.Success) {
            updateResult.value = result.data
        }
    }
}
