/*
 * Checks how RoundTextHelper turns rtv_ attributes into a TextView's background and text colours.
 * Each test builds an attribute set under Robolectric, hands it to the helper with a black-text
 * TextView, and calls updateBackground once. It then inspects both the view's background and the
 * drawables the helper exposes. Plain solid colours are expected to give a RippleDrawable.
 * Gradient ends give a two-state StateListDrawable whether or not ripple is set, and a solid
 * colour with ripple off gives a StateListDrawable too.
 */
package com.velbedor.image.creation.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView

import app.sticker.roundtext.RoundTextHelper

import com.velbedor.image.creation.AppTestCase
import com.velbedor.image.creation.R

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class RoundTextHelperTest : AppTestCase() {

    private fun helper(vararg attrs: Pair<Int, String>): Pair<TextView, RoundTextHelper> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val set = Robolectric.buildAttributeSet()
        attrs.forEach { set.addAttribute(it.first, it.second) }
        val view = TextView(activity)
        // Black is the colour that the non-pressed state is later expected to keep.
        view.setTextColor(Color.BLACK)
        val helper = RoundTextHelper(view, activity, set.build())
        // The view's background is read by every test, and it is only present once
        // updateBackground has run.
        helper.updateBackground()
        return view to helper
    }

    @Test
    fun solidColoursGiveARippleAroundTheShape() {
        val (view, helper) = helper(R.attr.rtv_bgColor to "#ff0000", R.attr.rtv_bgPressedColor to "#00ff00",
            R.attr.rtv_corner to "8px", R.attr.rtv_strokeWidth to "2px")
        val ripple = view.background as RippleDrawable
        assertEquals(Color.RED, helper.backgroundColor)
        // An 8px corner attribute comes through as a radius of exactly 8, since px dimensions are
        // not scaled.
        assertEquals(8f, helper.normalDrawable.cornerRadius, 0f)
        assertEquals(Color.RED, helper.normalDrawable.color!!.defaultColor)
        // Layer 0 of the ripple is the helper's normal drawable itself, so the solid shape lies
        // under the ripple.
        assertEquals(ripple.getDrawable(0), helper.normalDrawable)
    }

    @Test
    fun gradientEndsGiveAStateListWithAPressedDrawable() {
        val (view, helper) = helper(R.attr.rtv_bgStartColor to "#ff0000", R.attr.rtv_bgEndColor to "#0000ff",
            R.attr.rtv_bgPressedStartColor to "#00ff00", R.attr.rtv_bgPressedEndColor to "#ffff00")
        val states = view.background as StateListDrawable
        assertEquals(2, states.stateCount)
        // #ff0000 and #0000ff parse to Color.RED and Color.BLUE, kept in start-to-end order.
        assertArrayEquals(intArrayOf(Color.RED, Color.BLUE), helper.normalDrawable.colors)
        assertArrayEquals(intArrayOf(Color.GREEN, Color.YELLOW), helper.pressedDrawable.colors)
        assertEquals(GradientDrawable.Orientation.LEFT_RIGHT, helper.normalDrawable.orientation)
    }

    @Test
    fun unsetPressedGradientEndsFallBackToTheNormalOnes() {
        // Both ripple settings are run because, with gradient ends, the background must be a
        // two-state list either way.
        for (ripple in listOf("true", "false")) {
            val (view, helper) = helper(R.attr.rtv_bgStartColor to "#ff0000", R.attr.rtv_bgEndColor to "#0000ff",
                R.attr.rtv_strokePressedColor to "#00ff00", R.attr.rtv_isRipple to ripple)
            assertEquals(2, (view.background as StateListDrawable).stateCount)
            // No pressed start or end colour is given, so the pressed gradient copies the normal
            // red-to-blue ends, even though a pressed stroke colour is set.
            assertArrayEquals(intArrayOf(Color.RED, Color.BLUE), helper.pressedDrawable.colors)
        }
    }

    @Test
    fun cornerRadiiAndPressedTextColour() {
        val (view, helper) = helper(R.attr.rtv_bgColor to "#ff0000", R.attr.rtv_cornerTopLeft to "4px",
            R.attr.rtv_cornerBottomRight to "6px", R.attr.rtv_textPressedColor to "#0000ff",
            R.attr.rtv_isBold to "true", R.attr.rtv_isRipple to "false")
        // cornerRadii holds x,y pairs clockwise from top left: top-left 4, top-right 0,
        // bottom-right 6, bottom-left 0.
        assertArrayEquals(floatArrayOf(4f, 4f, 0f, 0f, 6f, 6f, 0f, 0f), helper.normalDrawable.cornerRadii, 0f)
        assertTrue(helper.isBold)
        assertTrue(view.background is StateListDrawable)
        val colors = view.textColors
        // The pressed state gives the pressed text colour, blue. An empty state set keeps the
        // black set before the helper ran.
        assertEquals(Color.BLUE, colors.getColorForState(intArrayOf(android.R.attr.state_pressed), 0))
        assertEquals(Color.BLACK, colors.getColorForState(intArrayOf(), 0))
    }
}
