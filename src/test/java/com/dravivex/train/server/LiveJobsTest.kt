/*
 * Opens the main screen, taps the live shortcut in the home tab's header and checks both lesson
 * lists on the live screen. A lesson still to come shows only under "in progress", and one that
 * has ended shows only on the replays tab. Tapping a replay then goes through `passCheck` and
 * opens the browser screen on the lesson's live page. `setUp` calls
 * `GxJobsTest.loggedInWithFrontCamera` before `logIn`, and `tearDown` closes the screens through
 * `GxJobsTest`.
 */
package com.dravivex.train.server

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.train.AppRunner
import com.dravivex.train.browser.mvvm.ui.BrowserActivity
import com.dravivex.train.mcourse.mvvm.ui.live.LiveBroadcastProgressFragment
import com.dravivex.train.mcourse.mvvm.ui.live.LiveHistoryFragment
import com.dravivex.train.mcourse.mvvm.ui.live.OnlineLiveListActivity
import com.dravivex.train.mpublic.R
import com.dravivex.train.mvvm.ui.MainActivity
import com.dravivex.train.server.GxJobsTest.Companion.passCheck
import com.dravivex.train.server.GxJobsTest.Companion.nextScreen
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import com.dravivex.train.mcourse.R as CourseR

/**
 * The live lessons lists from the home tab's live shortcut, against the stand-in server:
 * the lessons in progress and the replays, and a replay opened through the regulatory (GX) check.
 * Native graphics: the captured face is encoded as a real JPEG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LiveJobsTest : ServerTest() {
    /**
     * A getter, so the application is read again at each use.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        GxJobsTest.loggedInWithFrontCamera()
        logIn("13800000001")
    }

    @After
    fun tearDown() = GxJobsTest.closeScreens()

    /**
     * Gives an empty list while the fragment or its list does not exist yet, so wait conditions
     * can be polled before the views are in.
     */
    private fun texts(list: RecyclerView?) = list?.let { AppRunner.texts(it) } ?: emptyList()

    @Test
    fun theListsShowLessonsInProgressAndReplaysAndAReplayOpensItsPageAfterTheCheck() {
        val main = AppRunner.start(Intent(app, MainActivity::class.java))
        // Looked up again on each call, because the header row may not exist until the home list
        // has loaded.
        val shortcut = { main.findViewById<RecyclerView>(R.id.pubRecyclerContent)?.getChildAt(0)?.findViewById<View>(R.id.pubIvLiveCourse) }
        AppRunner.waitFor(10000) { shortcut()?.isShown == true }
        // Clears earlier starts, so the later peek only sees activities started after the tap.
        shadowOf(app).clearNextStartedActivities()
        shortcut()!!.performClick()
        val (_, lives) = nextScreen()
        assertTrue(lives is OnlineLiveListActivity)
        val fragments = { (lives as OnlineLiveListActivity).supportFragmentManager.fragments }
        // Finds the fragment by class on each call, because the replays fragment only appears
        // after its tab is selected.
        val list = { type: Class<*> -> fragments().firstOrNull { type.isInstance(it) }?.view?.findViewById<RecyclerView>(CourseR.id.courseRecyclerContent) }

        // in progress: the lesson still to come; the replays: the one that has ended
        AppRunner.waitFor(10000) { "Monthly Safety Briefing" in texts(list(LiveBroadcastProgressFragment::class.java)) }
        // The ended lesson must not show among those in progress.
        assertTrue("Securing Q&A" !in texts(list(LiveBroadcastProgressFragment::class.java)))
        lives.findViewById<TabLayout>(CourseR.id.courseTab).getTabAt(1)!!.select()
        val replays = { list(LiveHistoryFragment::class.java) }
        AppRunner.waitFor(10000) { "Securing Q&A" in texts(replays()) }
        assertTrue("Monthly Safety Briefing" !in texts(replays()))

        // the replay of a regulatory course: the check, then its live page
        replays()!!.getChildAt(0).performClick()
        // Answers the GX check that the replay's tap brings up.
        passCheck()
        AppRunner.waitFor(10000) { shadowOf(app).peekNextStartedActivity()?.component?.className == BrowserActivity::class.java.name }
        val url = shadowOf(app).nextStartedActivity.getStringExtra("url")!!
        // The live page is served by the test server under `browser/`, with channel `CH002`, and
        // carries the course's GX code.
        assertTrue(url, url.startsWith(System.getProperty("train.server")!! + "browser/static-training-live.html?channelId=CH002"))
        assertTrue(url, "GX-K002" in url)
    }
}
