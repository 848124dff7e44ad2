/*
 * Passes a feedback submission to the data source and returns its result unchanged.
 */
package com.velbedor.image.creation.model.repository

import com.velbedor.image.creation.bean.Feedback
import com.velbedor.image.creation.bean.QBCommonResultData
import com.velbedor.image.creation.model.repository.datasource.DataSource

class FeedbackRepository (
    private val feedbackDataSource: DataSource
){
    /**
     * Must be called from a coroutine, because it suspends until the data source finishes its
     * request.
     */
    suspend fun feedback(feedback: Feedback): QBCommonResultData<String> {
        val result = feedbackDataSource.feedback(feedback)
        if (result is QBCommonResultData.Success) {
        }
        return result
    }
}
