/*
 * Loads the two paths from the intent into side-by-side image views with Glide and appends the
 * enhanced path to the templates list stored through SharedPreUtils; the back text just finishes
 * the screen.
 */
package com.velbedor.image.creation.ui.camera

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.velbedor.image.creation.R
import com.velbedor.image.creation.ui.base.BaseActivity
import com.velbedor.image.creation.util.SharedPreUtils

/**
 * Shows the original picture (extra firstImage) beside the enhanced one (extra savePath) and keeps
 * the enhanced one in the "templates" list.
 */
class QBImgEnhanceActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_img_enhance
    }

    override fun initV(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_enhance_back).setOnClickListener {
            finish()
        }
    }

    override fun initD() {
        intent.getStringExtra("firstImage")?.let {
            Glide.with(this).load(it).into(findViewById<ImageView>(R.id.iv_enhance_before))
        }
        // Nothing is stored without savePath; every creation of the screen appends the path again,
        // with no duplicate check.
        intent.getStringExtra("savePath")?.let {
            Glide.with(this).load(it).into(findViewById<ImageView>(R.id.iv_enhance_after))
            val templates = SharedPreUtils.getInstance().getDataList("templates")
            templates.add(it)
            SharedPreUtils.getInstance().setDataList("templates", templates)
        }
    }
}
