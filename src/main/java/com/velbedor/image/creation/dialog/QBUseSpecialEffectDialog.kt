/*
 * Shows the name of effect type from a fixed table and two actions: unlock, which always shows,
 * and try, which shows only while isTryTime. Each action dismisses the dialog before calling the
 * matching listener method; with no listener, either one just closes it.
 */
package com.velbedor.image.creation.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.velbedor.image.creation.R

/**
 * Offers an effect of the home screen: unlock it, or try it once while isTryTime.
 * The third argument is passed false by both callers and read nowhere.
 */
class QBUseSpecialEffectDialog(
    activity: Activity,
    private val type: Int,
    @Suppress("UNUSED_PARAMETER") flag: Boolean,
    private val isTryTime: Boolean
) : Dialog(activity, R.style.MyDialog) {
    interface OnSelectQuitListener {
        fun sure()
        fun tryIt()
    }

    private var listener: OnSelectQuitListener? = null

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_use_special_effect)
        findViewById<TextView>(R.id.tv_effect_name).setText(effectName(type))
        findViewById<TextView>(R.id.tv_effect_unlock).setOnClickListener {
            dismiss()
            listener?.sure()
        }
        val tryIt = findViewById<TextView>(R.id.tv_effect_try)
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        tryIt.visibility = if (isTryTime) View.VISIBLE else View.GONE
        tryIt.setOnClickListener {
            dismiss()
            listener?.tryIt()
        }
    }

    /**
     * Types 1 to 10 map to their own names; anything else, such as 0 or 12, gets the eleventh
     * name.
     */
    private fun effectName(type: Int): Int = when (type) {
        1 -> R.string.home_effect_1
        2 -> R.string.home_effect_2
        3 -> R.string.home_effect_3
        4 -> R.string.home_effect_4
        5 -> R.string.home_effect_5
        6 -> R.string.home_effect_6
        7 -> R.string.home_effect_7
        8 -> R.string.home_effect_8
        9 -> R.string.home_effect_9
        10 -> R.string.home_effect_10
        else -> R.string.home_effect_11
    }
}
