/*
 * Checks when JudgeNestedScrollView intercepts a drag. Each case builds a fresh view in a
 * Robolectric activity, then sends a down at (100, 100) and two moves that reach the target in
 * halves, for example (102.5, 200) then (105, 200). Only the last move's intercept result is
 * returned.
 */
package com.velbedor.image.creation.widget

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent

import com.velbedor.image.creation.AppTestCase
import com.velbedor.image.creation.customview.JudgeNestedScrollView

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class JudgeNestedScrollViewTest : AppTestCase() {

    /** Whether the view takes a drag from (100, 100) by (dx, dy), in two moves. */
    private fun takes(dx: Float, dy: Float, needScroll: Boolean = true): Boolean {
        val view = JudgeNestedScrollView(Robolectric.buildActivity(Activity::class.java).setup().get())
        view.setNeedScroll(needScroll)
        val t = SystemClock.uptimeMillis()
        view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 100f, 0))
        view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + dx / 2, 100 + dy / 2, 0))
        return view.onInterceptTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0))
    }

    @Test
    fun takesOnlyMostlyVerticalDragsPastTheSlop() {
        // (5, 200) is long and mostly vertical, and (200, 150) is wider than it is tall. (0, 4) is
        // vertical but too short. With needScroll off, even the first drag is refused.
        assertTrue(takes(5f, 200f))
        assertFalse(takes(200f, 150f))
        assertFalse(takes(0f, 4f))
        assertFalse(takes(5f, 200f, needScroll = false))
    }
}
