/*
 * Launches the app from its launcher activity and follows the screens it opens by itself, with
 * KeyValueStore entries set beforehand to choose the branch. Without the "isNotFirstStart" flag
 * the transit screen hands over to the guide; with it the splash follows and then hands over to
 * login or, given a login flag, a token and an unexpired expiry time, to the main screen. Another
 * test checks which configuration modules the manifest declares.
 */
package com.dravivex.train

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dravivex.train.mpublic.mvvm.ui.guide.GuideActivity
import com.dravivex.train.mpublic.mvvm.ui.login.LoginActivity
import com.dravivex.train.mpublic.mvvm.ui.welcome.SplashActivity
import com.dravivex.train.mvvm.ui.MainActivity
import com.dravivex.train.mvvm.ui.TransitActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start chain: launcher -> guide on a first start, splash after, then login or main. */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    /**
     * Takes the splash the launcher asked for, runs the looper for up to four seconds of real time
     * until the splash asks for another screen, then starts that one; the result is null if
     * nothing was asked for in time.
     */
    private fun splashThenNext(): android.app.Activity? {
        val splash = AppRunner.next()!!
        assertTrue(splash is SplashActivity)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        AppRunner.waitFor(4000) { app.peekNextStartedActivity() != null }
        return AppRunner.next()
    }

    @Test
    fun firstStartShowsTheGuideWhoseButtonOpensLogin() {
        val transit = AppRunner.launch()
        assertTrue(transit is TransitActivity)
        val guide = AppRunner.next()!!
        assertTrue(guide is GuideActivity)
        // The transit screen must finish itself once it has handed over to the guide.
        assertTrue(transit.isFinishing)
        guide.findViewById<View>(com.dravivex.train.mpublic.R.id.pubBtnLogin).performClick()
        assertTrue(AppRunner.next() is LoginActivity)
        // Leaving the guide stores the first-start flag, which the other tests set by hand to
        // reach the splash.
        assertTrue(KeyValueStore.getBoolean("isNotFirstStart"))
    }

    @Test
    fun laterStartWithoutALoginGoesFromSplashToLogin() {
        KeyValueStore.put("isNotFirstStart", true)
        AppRunner.launch()
        assertTrue(splashThenNext() is LoginActivity)
    }

    @Test
    fun storedTokenOpensMainOnlyWhileItHasNotExpired() {
        KeyValueStore.put("isNotFirstStart", true)
        KeyValueStore.put("loginSuccess", true)
        KeyValueStore.put("accessToken", "token")
        // The expiry is stored as text in epoch milliseconds, one minute ahead, so the stored
        // token counts as unexpired.
        KeyValueStore.put("tokenExpiration", (System.currentTimeMillis() + 60_000).toString())
        AppRunner.launch()
        val main = splashThenNext()!!
        assertTrue(main is MainActivity)
        // all three tabs: each provider is found by its path
        val tabs = main.findViewById<BottomNavigationView>(R.id.bnvControl).menu
        // Only visible menu items are compared, so the list holds the tabs actually shown, in menu
        // order.
        assertEquals(listOf("首页", "学习", "我的"), (0 until tabs.size()).map { tabs.getItem(it) }.filter { it.isVisible }.map { it.title.toString() })

        // With the expiry moved one millisecond into the past, the same stored login must now lead
        // to the login screen.
        KeyValueStore.put("tokenExpiration", (System.currentTimeMillis() - 1).toString())
        AppRunner.launch()
        assertTrue(splashThenNext() is LoginActivity)
    }

    @Test
    fun configModulesComeFromTheManifest() {
        // Class names are sorted before comparing, so the order in which the manifest lists the
        // modules does not matter.
        val modules = ConfigModuleParser(RuntimeEnvironment.getApplication()).parse().map { it.javaClass.simpleName }.sorted()
        assertEquals(listOf("CourseConfiguration", "GlobalConfiguration", "PubConfiguration"), modules)
    }
}
