/*
 * Submits feedback through the repository on the view model's main scope and turns either outcome
 * into one string for the screen to show.
 */
package com.velbedor.image.creation.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.velbedor.image.creation.bean.Feedback
import com.velbedor.image.creation.bean.QBCommonResultData
import com.velbedor.image.creation.model.base.BaseViewModel
import com.velbedor.image.creation.model.repository.FeedbackRepository

class FeedbackViewModel(private val feedbackRepository: FeedbackRepository) : BaseViewModel() {
    private val feedbackResult = MutableLiveData<String>()

    /** The message to show for the last submit: the server's answer, or why it failed. */
    fun getFeedbackResult(): LiveData<String> = feedbackResult

    fun feedback(feedback: Feedback) = launch {
        // A success with null data and an exception without a message both post null, which
        // observers receive as a value.
        when (val result = feedbackRepository.feedback(feedback)) {
            is QBCommonResultData.Success -> feedbackResult.value = result.data
            is QBCommonResultData.Error -> feedbackResult.value = result.exception.message
        }
    }
}
