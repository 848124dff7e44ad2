/*
 * Template for screens with a view model: onCreate registers the activity, creates the view model
 * and sets the layout, then calls startObserve, initV and initD in that order, so observers are
 * attached before initD runs.
 */
package com.velbedor.image.creation.ui.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.velbedor.image.creation.model.base.BaseViewModel
import com.velbedor.image.creation.util.XIActivityUtil

abstract class BaseVMActivity<VM : BaseViewModel> : AppCompatActivity() {
    lateinit var mViewModel: VM

    abstract fun initVM(): VM

    abstract fun setLayoutId(): Int

    abstract fun initV(savedInstanceState: Bundle?)

    abstract fun initD()

    abstract fun startObserve()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XIActivityUtil.Companion_2.getINSTANCE().addActivity(this)
        // mViewModel is lateinit, so subclasses' hooks can only touch it from this point on.
        mViewModel = initVM()
        setContentView(setLayoutId())
        startObserve()
        initV(savedInstanceState)
        initD()
    }

    override fun onDestroy() {
        super.onDestroy()
        XIActivityUtil.Companion_2.getINSTANCE().removeActivity(this)
    }
}
