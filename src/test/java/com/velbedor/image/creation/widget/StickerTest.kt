/*
 * Checks StickerItem's geometry and drawing, and LassoPath's hit test, using a 200x100
 * two-coloured sticker from the sticker() helper. Corner positions are traced through scale, move
 * and rotation. contains and isNearHandle are probed at points inside and outside the sticker.
 * setScale's lower limit and the halfDiagonal it recomputes are checked. Finally, pixels are read
 * back from the flipped bitmap and from a canvas the sticker draws into.
 */
package com.velbedor.image.creation.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF

import app.sticker.LassoPath
import app.sticker.StickerItem

import com.velbedor.image.creation.AppTestCase

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class StickerTest : AppTestCase() {

    /** A 200x100 sticker centred at (300, 300), its left half red and right half blue, 20x20 handles. */
    private fun sticker(rotation: Float = 0f): StickerItem {
        val bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        Canvas(bitmap).apply {
            drawColor(Color.BLUE)
            // Blue fills the whole bitmap first, and the clip then limits red to x 0..99, so only
            // the left half is red.
            clipRect(0, 0, 100, 100)
            drawColor(Color.RED)
        }
        val handle = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
        return StickerItem().apply {
            this.bitmap = bitmap
            topLeftHandle = handle
            topRightHandle = handle
            bottomLeftHandle = handle
            bottomRightHandle = handle
            position.set(300, 300)
            this.rotation = rotation
            // updateDiagonal runs after the bitmap is set, so halfDiagonal matches this bitmap's
            // size.
            updateDiagonal()
        }
    }

    private fun assertPoint(x: Float, y: Float, p: PointF) {
        assertEquals(x, p.x, 0.01f)
        assertEquals(y, p.y, 0.01f)
    }

    @Test
    fun cornersFollowPositionSizeScaleAndRotation() {
        val s = sticker()
        // Unscaled corners sit half the size from the centre: 300 - 100 = 200 and 300 - 50 = 250.
        assertPoint(200f, 250f, s.topLeftCorner)
        assertPoint(400f, 350f, s.bottomRightCorner)
        s.setScale(2f)
        s.move(10, -20)
        // At scale 2 the half-size is 200 by 100, and the move puts the centre at (310, 280), so
        // the top-left corner is at 310 - 200 = 110 and 280 - 100 = 180.
        assertPoint(110f, 180f, s.topLeftCorner)
        assertPoint(510f, 380f, s.bottomRightCorner)
        s.rotation = 90f
        // Turning by 90 degrees maps the offset (-200, -100) to (100, -200) about (310, 280),
        // giving (410, 80). The offset (200, 100) likewise becomes (-100, 200), giving (210, 480).
        assertPoint(410f, 80f, s.topLeftCorner)
        assertPoint(210f, 480f, s.bottomRightCorner)
    }

    @Test
    fun containsFollowsTheRotatedOutline() {
        val s = sticker(45f)
        assertTrue(s.contains(300f, 300f))
        // (380, 300) is inside the unrotated box but outside the box turned by 45 degrees.
        assertFalse(s.contains(380f, 300f))
        // (330, 330) lies on the turned long axis, about 42 px from the centre, well within the
        // half-length of 100.
        assertTrue(s.contains(330f, 330f))
        // (199, 250) is just outside even the unrotated top-left corner.
        assertFalse(s.contains(199f, 250f))
    }

    @Test
    fun lassoHandlesConcaveOutlines() {
        // A "U": the notch between the arms is outside.
        val u = LassoPath(listOf(PointF(0f, 0f), PointF(30f, 0f), PointF(30f, 20f), PointF(70f, 20f),
            PointF(70f, 0f), PointF(100f, 0f), PointF(100f, 100f), PointF(0f, 100f)))
        assertTrue(u.contains(10f, 10f))
        assertTrue(u.contains(90f, 10f))
        // (50, 10) lies in the notch, between x 30 and 70 and above y 20.
        assertFalse(u.contains(50f, 10f))
        assertTrue(u.contains(50f, 50f))
        assertFalse(u.contains(150f, 50f))
    }

    @Test
    fun isNearHandleFindsEachHandle() {
        val s = sticker()
        // Handles 1 to 4 go clockwise from the top left. Each probe is 10 px out from its corner
        // on both axes, for example (190, 240) from (200, 250).
        assertTrue(s.isNearHandle(190f, 240f, 1))
        assertTrue(s.isNearHandle(410f, 240f, 2))
        assertTrue(s.isNearHandle(410f, 360f, 3))
        assertTrue(s.isNearHandle(190f, 360f, 4))
        assertFalse(s.isNearHandle(300f, 300f, 1))
        assertFalse(s.isNearHandle(300f, 300f, 3))
    }

    @Test
    fun setScaleIgnoresAScaleUnderTheFloor() {
        val s = sticker()
        s.setScale(0.2f) // 100 px high * 0.2 = 20 < 25
        // The refused scale leaves the earlier scale of 1 in place.
        assertEquals(1f, s.scale, 0f)
        s.setScale(0.5f)
        assertEquals(0.5f, s.scale, 0f)
        // At 0.5 the sticker is 100x50, so halfDiagonal is hypot(50, 25), about 55.9.
        assertEquals(Math.hypot(50.0, 25.0).toFloat(), s.halfDiagonal, 0.01f)
    }

    @Test
    fun flipAndDrawPaintTheBitmap() {
        val s = sticker()
        // This mirrors the bitmap's own pixels, so blue is now on the left.
        s.flipHorizontalImage()
        assertEquals(Color.BLUE, s.bitmap.getPixel(10, 50))
        assertEquals(Color.RED, s.bitmap.getPixel(190, 50))

        val target = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888)
        s.flipHorizontal = true
        s.draw(Canvas(target))
        // The flag mirrors the flipped pixels back: red on the left again.
        assertEquals(Color.RED, target.getPixel(220, 300))
        assertEquals(Color.BLUE, target.getPixel(380, 300))
        // (100, 100) is outside the sticker's area of 200..400 by 250..350, so it stays
        // transparent.
        assertEquals(0, target.getPixel(100, 100))
    }
}
