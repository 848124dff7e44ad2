/*
 * Fills a static screen with a title, the app name from resources and the installed version name,
 * and closes on the back arrow. Nothing loads afterwards, so initD stays empty.
 */
package com.velbedor.image.creation.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.velbedor.image.creation.R
import com.velbedor.image.creation.ui.base.BaseActivity
import com.velbedor.image.creation.util.StatusBarUtil

import com.blankj.utilcode.util.AppUtils

/**
 * 关于我们: the app's name and version.
 */
class QBAboutUsActivity : BaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_about_us

    override fun initV(savedInstanceState: Bundle?) {
        // Pads the top bar below the status bar, and grows its fixed height by the same amount,
        // before the bar is made transparent with dark icons.
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarUtil.darkMode(this, true)
        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<TextView>(R.id.tv_app_name).text = getString(R.string.app_name)
        // A version name of 1.2.0 shows as "V 1.2.0".
        findViewById<TextView>(R.id.tv_app_version).text = "V " + AppUtils.getAppVersionName()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initD() {

    }
}
