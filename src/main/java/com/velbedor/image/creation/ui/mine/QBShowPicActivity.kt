/*
 * Displays one picture: once initV has wired the back text to finish the activity, initD hands the
 * "url" extra to Glide for the full-screen image view.
 */
package com.velbedor.image.creation.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.velbedor.image.creation.R
import com.velbedor.image.creation.ui.base.BaseActivity

/**
 * Shows one saved picture, the path given as extra "url".
 */
class QBShowPicActivity : BaseActivity() {
    override fun setLayoutId(): Int = R.layout.activity_show_pic

    override fun initV(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_show_pic_back).setOnClickListener { finish() }
    }

    override fun initD() {
        // Glide loads off the main thread and ties the request to this activity's lifecycle.
        Glide.with(this).load(intent.getStringExtra("url")).into(findViewById<ImageView>(R.id.iv_show_pic))
    }
}
