/*
 * Checks the app's start path: SplashActivity shows the consent dialog on first start, agreeing
 * stores consent and opens MainActivity 2 s later, declining finishes the splash, and later starts
 * skip the dialog. It also checks the Koin graph: the view models resolve, they hold the same
 * repository instances Koin hands out, MainViewModel is new on every get, and all four
 * repositories share one DataSource. The last test switches MainActivity's tabs and checks which
 * fragment is visible.
 */
package com.velbedor.image.creation.start

import android.os.Looper
import android.view.KeyEvent
import android.view.View

import com.velbedor.image.creation.AppTestCase
import com.velbedor.image.creation.R
import com.velbedor.image.creation.config.AgreementConfig
import com.velbedor.image.creation.model.FeedbackViewModel
import com.velbedor.image.creation.model.HsAiViewModel
import com.velbedor.image.creation.model.MainViewModel
import com.velbedor.image.creation.model.SplashViewModel
import com.velbedor.image.creation.model.repository.FeedbackRepository
import com.velbedor.image.creation.model.repository.HsAiRepository
import com.velbedor.image.creation.model.repository.MaRepository
import com.velbedor.image.creation.model.repository.SplashRepository
import com.velbedor.image.creation.model.repository.datasource.DataSource
import com.velbedor.image.creation.ui.home.HomeFragment
import com.velbedor.image.creation.ui.home.MainActivity
import com.velbedor.image.creation.ui.mine.MeFragment
import com.velbedor.image.creation.ui.splash.SplashActivity

import java.time.Duration

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog


class StartTest : AppTestCase() {

    @Test
    fun firstStartAsksAndAgreeingOpensMainTwoSecondsLater() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertFalse(AgreementConfig.isAgreed())

        // Consent is stored on the click, but the move to MainActivity waits: nothing has started
        // at 1900 ms, and it has started by 2000 ms.
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AgreementConfig.isAgreed())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The splash finishes once MainActivity is started.
        assertTrue(splash.isFinishing)
    }

    @Test
    fun decliningFinishesTheSplash() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_disagree).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AgreementConfig.isAgreed())
    }

    @Test
    fun laterStartsSkipTheDialogAndSwallowBack() {
        AgreementConfig.setAgreed(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // No dialog is created when consent is already stored.
        assertNull(ShadowDialog.getLatestDialog())
        // Back is consumed, so onKeyDown returns true, and the splash does not finish.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(splash.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun viewModelsResolveAndRepositoriesShareOneDataSource() {
        val koin = GlobalContext.get().koin
        koin.get<FeedbackViewModel>()
        koin.get<MainViewModel>()
        // The repository each view model holds must be the very instance Koin returns directly.
        assertSame(koin.get<HsAiRepository>(), koin.get<HsAiViewModel>().hsRepository)
        assertSame(koin.get<SplashRepository>(), koin.get<SplashViewModel>().wmSplashRepository)
        // Koin builds a fresh MainViewModel on each get.
        assertNotSame(koin.get<MainViewModel>(), koin.get<MainViewModel>())
        val dataSource = koin.get<DataSource>()
        listOf(koin.get<FeedbackRepository>(), koin.get<MaRepository>(), koin.get<HsAiRepository>(),
            koin.get<SplashRepository>()).forEach { repository ->
            val field = repository.javaClass.declaredFields.single { it.type == DataSource::class.java }
            field.isAccessible = true
            assertSame(dataSource, field.get(repository))
        }
    }

    @Test
    fun tabsSwitchBetweenHomeAndMine() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragments = main.supportFragmentManager.fragments
        val home = fragments.single { it is HomeFragment }
        val mine = fragments.single { it is MeFragment }
        // Both fragments are added at start, and the tabs switch them by showing and hiding the
        // same instances.
        assertTrue(home.isVisible && mine.isHidden)
        main.findViewById<View>(R.id.tv_tab_mine).performClick()
        assertTrue(mine.isVisible && home.isHidden)
        main.findViewById<View>(R.id.tv_tab_home).performClick()
        assertTrue(home.isVisible && mine.isHidden)
    }
}
