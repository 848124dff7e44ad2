/*
 * Drives MeFragment inside a bare FragmentActivity under Robolectric and checks four things: the
 * picture grid, the empty tip with pull-to-refresh, leaving the screen during a reload, and
 * edit-mode selection with deletion. Every scenario goes through start, which stores the picture
 * list under "templates" before the fragment is added, so the fragment reads it when it is
 * created. The main looper is then advanced by hand with idle or idleUntil wherever images decode
 * or delayed reloads run. pull performs the swipe gesture and pauses the choreographer, so later
 * idle calls decide when the refresh ends.
 */
package com.velbedor.image.creation.mine

import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.velbedor.image.creation.AppTestCase
import com.velbedor.image.creation.R
import com.velbedor.image.creation.ui.mine.MeFragment
import com.velbedor.image.creation.ui.mine.QBShowPicActivity
import com.velbedor.image.creation.util.SharedPreUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

class MeFragmentTest : AppTestCase() {
    private lateinit var activity: FragmentActivity
    private lateinit var rv: RecyclerView

    /**
     * Writes a real 8x8 PNG into the app's files directory and returns its path, so the fragment
     * finds an existing file it can decode; a path with no file behind it is dropped from the
     * grid.
     */
    private fun picture(name: String): String {
        val file = File(RuntimeEnvironment.getApplication().filesDir, name)
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /**
     * The order matters: the list must be stored before commitNow creates the fragment, and
     * idle(0) runs posted work so the adapter is filled before any assertion reads it.
     */
    private fun start(vararg paths: String) {
        SharedPreUtils.getInstance().setDataList("templates", paths.toList())
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, MeFragment()).commitNow()
        rv = view(R.id.rv_mine_fragment)
        idle(0)
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)
    /**
     * Advances the clock by ms plus 10, so a task due after exactly ms has already run; for
     * example, tap's idle(500) runs everything due within 510 ms.
     */
    private fun idle(ms: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms + 10))
    /**
     * The !! fails the test if no holder is laid out for adapter position i.
     */
    private fun item(i: Int) = rv.findViewHolderForAdapterPosition(i)!!.itemView
    private fun tap(i: Int) { item(i).performClick(); idle(500) }
    private fun click(id: Int) { view<View>(id).performClick(); idle(0) }
    // AndroidUtilCode's ToastUtils shows the text in its own view
    private fun text(id: Int) = view<TextView>(id).text.toString()

    @Test
    fun gridSkipsMissingFilesAndTapOpensPicture() {
        val a = picture("a.png")
        start(a, "/gone.png", picture("b.png"))
        // Three paths go in but the missing file is skipped, so the adapter holds two items.
        assertEquals(2, rv.adapter!!.itemCount)
        val shown = { i: Int -> item(i).findViewById<ImageView>(R.id.iv_mine_pic).drawable != null }
        // Images decode asynchronously, so wait until both cells hold a drawable.
        idleUntil { shown(0) && shown(1) }
        assertTrue(shown(0) && shown(1))
        assertEquals(View.VISIBLE, view<View>(R.id.tv_edit).visibility)

        tap(0)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(QBShowPicActivity::class.java.name, started.component!!.className)
        assertEquals(a, started.getStringExtra("url"))
        // Replays the started intent into a real QBShowPicActivity to check that it decodes the
        // same path and that its back button finishes it.
        val show = Robolectric.buildActivity(QBShowPicActivity::class.java, Intent(started)).setup().get()
        idleUntil { show.findViewById<ImageView>(R.id.iv_show_pic).drawable != null }
        assertTrue(show.findViewById<ImageView>(R.id.iv_show_pic).drawable != null)
        show.findViewById<View>(R.id.tv_show_pic_back).performClick()
        assertTrue(show.isFinishing)
    }

    @Test
    fun emptyShowsTipAndPullReloadsAfterTwoSeconds() {
        start()
        // The empty tip is a view inside the RecyclerView, not a separate overlay.
        assertEquals("暂无照片内容\n快去首页试用特色相机吧", rv.findViewById<TextView>(R.id.tv_empty).text.toString())
        assertTrue(rv.findViewById<View>(R.id.tv_empty).isShown)
        assertEquals(View.GONE, view<View>(R.id.tv_edit).visibility)

        // Stores a new list after the fragment has already loaded the empty one, so only a reload
        // can show it.
        SharedPreUtils.getInstance().setDataList("templates", listOf(picture("c.png")))
        val refresh = pull()
        // The reload is due 2000 ms after the pull: idle(1890) advances 1900 ms, so refreshing is
        // still on, and idle(100) adds 110 ms, passing 2000 ms in total.
        idle(1890)
        assertTrue(refresh.isRefreshing)
        assertEquals(View.GONE, view<View>(R.id.tv_edit).visibility)
        idle(100)
        assertEquals(false, refresh.isRefreshing)
        assertEquals(View.VISIBLE, view<View>(R.id.tv_edit).visibility)
        assertEquals(1, rv.adapter!!.itemCount)
    }

    private fun pull(): SwipeRefreshLayout {
        val refresh = view<SwipeRefreshLayout>(R.id.refresh)
        // Events go DOWN at y 10, then MOVE at 210 and 410, then UP at 610, each 200 px further
        // down, which the assertion below shows is enough to start a refresh.
        var y = 10f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP)) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 100f, y, 0))
            y += 200f
        }
        assertTrue(refresh.isRefreshing)
        // Frames wait for the clock, else the endless spinner runs the clock on within one idle
        ShadowChoreographer.setPaused(true)
        // Robolectric runs no view animations: end the spinner's as its last frame would, which notifies.
        View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke((0..1).map(refresh::getChildAt).first { it !== rv })
        return refresh
    }

    @Test
    fun leavingBeforeTheReloadIsSafe() {
        start()
        pull()
        val fragments = activity.supportFragmentManager
        // single() fails unless exactly one MeFragment is attached.
        fragments.beginTransaction().remove(fragments.fragments.filterIsInstance<MeFragment>().single()).commitNow()
        idle(2000)
    }

    @Test
    fun editChoosesAndDeletes() {
        val a = picture("a.png")
        val b = picture("b.png")
        start(a, b, picture("c.png"))
        click(R.id.tv_edit)
        assertEquals("取消", text(R.id.tv_edit))
        assertEquals(View.VISIBLE, view<View>(R.id.rl_delete).visibility)

        // Selects items 0 and 2; tapping them again below deselects both, so the count label
        // returns to the no-selection text.
        tap(0); tap(2)
        assertEquals("选择2张照片", text(R.id.tv_delete_number))
        assertEquals(View.VISIBLE, item(2).findViewById<View>(R.id.iv_mine_choose).visibility)
        tap(0); tap(2)
        assertEquals("未选择照片", text(R.id.tv_delete_number))
        assertEquals(View.INVISIBLE, item(2).findViewById<View>(R.id.iv_mine_choose).visibility)
        click(R.id.tv_delete)
        assertEquals("请先选择要删除的图片~", toastText())

        idle(1000)
        tap(0); tap(2)
        click(R.id.tv_delete)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.tv_mine_delete_sure).performClick()
        idle(0)
        // Deleting items 0 and 2 (a and c) leaves only b, both in the stored list and in the
        // adapter.
        assertEquals(listOf(b), SharedPreUtils.getInstance().getDataList("templates"))
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("删除成功", toastText())
        assertEquals("未选择照片", text(R.id.tv_delete_number))

        // Leaving edit mode restores the label and hides the delete bar.
        click(R.id.tv_edit)
        assertEquals("编辑", text(R.id.tv_edit))
        assertEquals(View.GONE, view<View>(R.id.rl_delete).visibility)
    }
}
