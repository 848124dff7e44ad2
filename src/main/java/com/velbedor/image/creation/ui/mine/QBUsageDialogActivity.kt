/*
 * Shows the window as a full-width panel anchored to the bottom of the screen. It plays the frame
 * animation set on the layout's image and stops it when the activity is destroyed.
 */
package com.velbedor.image.creation.ui.mine

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity

import com.velbedor.image.creation.R

class QBUsageDialogActivity : AppCompatActivity() {

    private var drawable: AnimationDrawable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_usage_dialog)
        window.setGravity(Gravity.BOTTOM)
        // Changes the current window attributes and assigns them back to the window, so the new
        // width and height take effect.
        window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }.also {
            window.attributes = it
        }
        val imageView = findViewById<ImageView>(R.id.iv_usage_anim)
        // The cast throws if the image has no drawable or its drawable is not an
        // AnimationDrawable.
        drawable = imageView.drawable as AnimationDrawable
        drawable?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the animation only while it is still running.
        drawable?.let {
            if (it.isRunning) {
                it.stop()
            }
        }
    }
}
