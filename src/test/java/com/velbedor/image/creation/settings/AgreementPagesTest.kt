/*
 * Opens WeActivity with protocol keys and types and inspects the URL the shadow WebView last
 * loaded, then checks the bottom-sheet window of QBUsageDialogActivity. Type 0 fetches the
 * protocol config from the server and caches a page URL for each protocol type in MMKV before
 * loading. Other types load straight from that cache, which is why the second test seeds it by
 * hand.
 */
package com.velbedor.image.creation.settings

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView

import com.velbedor.image.creation.AppTestCase
import com.velbedor.image.creation.R
import com.velbedor.image.creation.ui.mine.QBUsageDialogActivity
import com.velbedor.image.creation.ui.webview.WeActivity
import com.velbedor.image.creation.ui.webview.WebConfig
import com.velbedor.image.creation.util.MmkvUtil

import java.time.Duration

import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class AgreementPagesTest : AppTestCase() {
    /**
     * Passes the key as the URL extra, a fixed title and the type; setup runs the activity through
     * create, start and resume.
     */
    private fun web(key: String, type: Int): WeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WeActivity::class.java)
            .putExtra(WebConfig.ARG_URL, key).putExtra(WebConfig.ARG_TITLE, "协议").putExtra(WebConfig.ARG_TYPE, type)
        return Robolectric.buildActivity(WeActivity::class.java, intent).setup().get()
    }

    private fun WeActivity.loaded() = shadowOf(findViewById<WebView>(R.id.webView)).lastLoadedUrl

    @Test
    fun typeZeroFetchesCachesByProtocolTypeAndLoadsItsPage() {
        // Base that the server's protocol config hands out.
        val base = "https://app-api.app-spare.example/protocol/"
        val a = web("user_agreement", 0)
        // The config fetch is asynchronous, so wait for the first page load.
        idleUntil { a.loaded() != null }
        assertEquals(base + "user.html", a.loaded())
        // All four protocol types are cached under their name plus _agreement, not only the one
        // requested.
        for (name in listOf("privacy", "user", "sdk_list", "detailed_list")) {
            assertEquals("$base$name.html", MmkvUtil.getString(name + "_agreement"))
        }
        // A key that matches no protocol type makes the page fall back to the error URL.
        val unknown = web("https://example.com/", 0)
        idleUntil { unknown.loaded() != null }
        assertEquals("https://error/", unknown.loaded())
    }

    @Test
    fun otherTypeLoadsTheCachedPage() {
        MmkvUtil.set("sdk_list_agreement", "https://cached.example/sdk.html")
        // No wait is needed, because the cached URL is loaded during setup.
        assertEquals("https://cached.example/sdk.html", web("sdk_list_agreement", 1).loaded())
    }

    @Test
    fun usageSheetOpensAtTheBottomWithItsAnimationRunning() {
        val app = RuntimeEnvironment.getApplication()
        val a = Robolectric.buildActivity(QBUsageDialogActivity::class.java,
            Intent(app, QBUsageDialogActivity::class.java)).setup().get()
        // Without a window title, the sheet's content is the only thing shown.
        assertNull(a.findViewById<View>(androidx.appcompat.R.id.title))   // no window title above the sheet
        assertEquals(Gravity.BOTTOM, a.window.attributes.gravity)
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, a.window.attributes.width)
        val anim = a.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable
        assertTrue(anim.isRunning)
        val first = anim.current
        // Advancing 350 ms must move the running animation to another frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350))
        assertNotSame(first, anim.current)
    }
}
