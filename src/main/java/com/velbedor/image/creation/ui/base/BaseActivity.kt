/*
 * Template for plain screens: onCreate registers the activity in the app-wide activity list, sets
 * the layout, then runs initV before initD, and onDestroy removes the activity from that list
 * again.
 */
package com.velbedor.image.creation.ui.base

import android.app.Dialog
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.velbedor.image.creation.util.XIActivityUtil

abstract class BaseActivity : AppCompatActivity() {
    protected var progressDialog: Dialog? = null

    abstract fun setLayoutId(): Int

    abstract fun initV(savedInstanceState: Bundle?)

    abstract fun initD()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XIActivityUtil.Companion_2.getINSTANCE().addActivity(this)
        setContentView(setLayoutId())
        initV(savedInstanceState)
        initD()
    }

    fun dismissProgressDialog() {
        // Does nothing when no progress dialog was ever assigned.
        progressDialog?.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        XIActivityUtil.Companion_2.getINSTANCE().removeActivity(this)
    }
}
