/*
 * Template for fragments: the layout id is inflated without attaching it to the container, then
 * initFView and initFData run in that order once the view exists.
 */
package com.velbedor.image.creation.ui.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    abstract fun setLayoutResId(): Int

    abstract fun initFView()

    abstract fun initFData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFView()
        initFData()
    }

    /** Puts the drawable at its own size on the left of the text. */
    fun TextView.setDrawableLeft(drawable: Drawable) {
        // setCompoundDrawables draws with the drawable's own bounds, so they must be set here;
        // without them the icon has no size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        setCompoundDrawables(drawable, null, null, null)
    }
}
