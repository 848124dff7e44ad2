package com.velbedor.image.creation.util

import android.app.Activity
import android.view.View

import com.gyf.immersionbar.ImmersionBar

object StatusBarUtil {
    /** Moves a top bar's content below the status bar, growing a fixed height by as much. */
    fun setPaddingSmart(activity: Activity, view: View) {
        val height = ImmersionBar.getStatusBarHeight(activity)
        val lp = view.layoutParams
        if (lp != null && lp.height > 0) {
            lp.height += height
        }
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    /** A transparent status bar with dark (true) or light icons. */
    fun darkMode(activity: Activity, dark: Boolean = true) {
        ImmersionBar.with(activity).transparentStatusBar().statusBarDarkFont(dark).init()
    }
}
