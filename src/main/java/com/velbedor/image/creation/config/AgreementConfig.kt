package com.velbedor.image.creation.config

import com.velbedor.image.creation.util.MmkvUtil

/**
 * Whether the user has agreed to the user agreement and privacy policy.
 */
object AgreementConfig {
    private const val KEY_AGREED = "agreement_agreed"

    fun isAgreed(): Boolean = MmkvUtil.getBoolean(KEY_AGREED)

    fun setAgreed(agreed: Boolean) = MmkvUtil.set(KEY_AGREED, agreed)
}
