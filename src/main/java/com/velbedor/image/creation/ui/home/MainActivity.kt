/*
 * Adds both tab fragments to one container at start, hiding the mine one, and switches between
 * them by show and hide, so each keeps its views and state instead of being recreated. The tab
 * texts' selected flags follow whichever fragment is shown.
 */
package com.velbedor.image.creation.ui.home

import android.os.Bundle
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.velbedor.image.creation.R
import com.velbedor.image.creation.ui.base.BaseActivity
import com.velbedor.image.creation.ui.mine.MeFragment

/**
 * Holds the home and the mine screens, switched by the two tabs at the bottom.
 */
class MainActivity : BaseActivity() {
    private val homeFragment = HomeFragment()
    private val meFragment = MeFragment()

    override fun setLayoutId(): Int = R.layout.activity_main

    override fun initV(savedInstanceState: Bundle?) {
        // commitNow applies the transaction at once, so both fragments are attached before the tab
        // listeners can fire.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_content, homeFragment)
            .add(R.id.fl_content, meFragment)
            .hide(meFragment)
            .commitNow()
        findViewById<TextView>(R.id.tv_tab_home).setOnClickListener { showTab(homeFragment, meFragment) }
        findViewById<TextView>(R.id.tv_tab_mine).setOnClickListener { showTab(meFragment, homeFragment) }
        findViewById<TextView>(R.id.tv_tab_home).isSelected = true
    }

    override fun initD() {
    }

    private fun showTab(show: Fragment, hide: Fragment) {
        supportFragmentManager.beginTransaction().show(show).hide(hide).commitNow()
        findViewById<TextView>(R.id.tv_tab_home).isSelected = show === homeFragment
        findViewById<TextView>(R.id.tv_tab_mine).isSelected = show === meFragment
    }
}
