/*
 * Loads the saved picture path from the intent with Glide and appends it to the templates list;
 * the back text only finishes the screen.
 */
package com.velbedor.image.creation.ui.camera

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.velbedor.image.creation.R
import com.velbedor.image.creation.ui.base.BaseActivity
import com.velbedor.image.creation.util.SharedPreUtils

/** Shows an effect's saved picture (extra savePath) and keeps it in the "templates" list. */
class QBResultCameraActivity : BaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_result_camera
    }

    override fun initV(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_result_back).setOnClickListener {
            finish()
        }
    }

    override fun initD() {
        intent.getStringExtra("savePath")?.let {
            Glide.with(this).load(it).into(findViewById<ImageView>(R.id.iv_result))
            // Read, append, write back: the whole list is rewritten, and a path already present
            // gets a second entry.
            val templates = SharedPreUtils.getInstance().getDataList("templates")
            templates.add(it)
            SharedPreUtils.getInstance().setDataList("templates", templates)
        }
    }
}
