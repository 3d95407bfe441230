/*
 * Drives the main screen's home tab with Robolectric against the server that ServerTest provides.
 * It checks the tab's header badges and continue card, the paging of the plan list, and the update
 * offered under switch GN2002. Before each test, `loggedIn` stores a login, gives the external
 * files directory free space and empties FileProvider's path cache. `openHome` then starts
 * MainActivity and waits until the header's live badge shows and the list holds more than two
 * rows. Tests that add plans or set GN2002 remove them in `finally`, so later tests see the seeded
 * data.
 */
package com.dravivex.train.server

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.train.AppRunner
import com.dravivex.train.KeyValueStore
import com.dravivex.train.mpublic.R
import com.dravivex.train.mvvm.ui.MainActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/** The home tab and the app update, from the main screen against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : ServerTest() {

    /** A stored, valid login of a seeded user, as the login screens leave it. */
    @Before
    fun loggedIn() {
        // These two flags are set before `logIn`, so the app starts past its first-run and login
        // screens.
        KeyValueStore.put("isNotFirstStart", true)
        KeyValueStore.put("loginSuccess", true)
        logIn("13800000001")
        // The expiry is stored as the text of a millisecond time one minute ahead of now.
        KeyValueStore.put("tokenExpiration", (System.currentTimeMillis() + 60_000).toString())
        // the device's storage has room (okdownload checks before it writes)
        val app = RuntimeEnvironment.getApplication()
        // Registers 65536 blocks in total, 65536 free and 65536 available for the external files
        // directory, so the download's space check passes.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1 shl 16, 1 shl 16, 1 shl 16)
        // a new process: FileProvider keeps its paths in a static cache, from an earlier test's directories
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** The main screen on its home tab, once the tab's list and badges are in. */
    private fun openHome(): MainActivity {
        val main = AppRunner.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) as MainActivity
        // The header is the list's first child, so both the badge and the row count are read
        // through the list. A missing adapter counts as 0 rows, which keeps the condition false
        // instead of throwing.
        AppRunner.waitFor(10000) { header(main)?.findViewById<View>(R.id.pubTvLiveCourseBadge)?.visibility == View.VISIBLE && (list(main).adapter?.itemCount ?: 0) > 2 }
        return main
    }

    private fun list(main: MainActivity) = main.findViewById<RecyclerView>(R.id.pubRecyclerContent)

    /**
     * This is null while the list has no children yet; callers either wait on it or assert it with
     * `!!`.
     */
    private fun header(main: MainActivity): View? = list(main)?.getChildAt(0)

    /** The showing dialog with [text], once one shows. */
    private fun dialogWith(text: String): Dialog? {
        // Takes the most recent shown dialog that is still showing and whose views carry `text`.
        // It assumes every shown dialog has a window.
        val find = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in AppRunner.texts(it.window!!.decorView) } }
        AppRunner.waitFor { find() != null }
        // `find` runs again after the wait, so the result is null when no matching dialog is
        // showing; `anUpdateIsOfferedOnlyForANewerBuild` relies on that null.
        return find()
    }

    /** GN2002 offers build 210518113 at [file] on the server. */
    private fun offerUpdate(file: String, force: Boolean) {
        // `force` is written into the JSON as is, and the download URL is the `train.server`
        // property followed by `files/` and `file`. For example, `train-2.3.1.apk` gives
        // `<train.server>files/train-2.3.1.apk`.
        server.training.switches["GN2002"] = """{"result":true,"build":210518113,"ver":"2.3.1","force_update":$force,""" +
            """"download_url":"${System.getProperty("train.server")}files/$file","update_message":"Faster course lists"}"""
    }

    @Test
    fun homeShowsTheArrangementsBadgesAndContinueCard() {
        val main = openHome()
        AppRunner.waitFor { main.findViewById<View>(R.id.pubSlContinueLearn).isShown }
        val texts = AppRunner.texts(main.window.decorView)
        // the latest arrangement (a course in progress, the live lesson) and the course to continue
        assertTrue(texts.toString(), texts.containsAll(listOf("Driver Onboarding", "Safe Driving Basics", "Monthly Safety Briefing")))
        assertTrue(texts.toString(), texts.containsAll(listOf("继续学习：", "Safe Driving Basics")))
        // badges: courses not finished, live lessons not ended, current training plans
        assertEquals(listOf("培训计划", "1", "在线学习", "4", "直播课程", "1"), AppRunner.texts(header(main)!!))
        // The subsidy tips dialog shows on its own once the home tab is open.
        assertTrue(dialogWith(main.getString(R.string.pub_subsidy_tips))!!.isShowing)
        // Registering the device is a separate request, so the test waits until the server has
        // recorded one.
        AppRunner.waitFor { server.training.devices.isNotEmpty() }
        assertEquals("android", (server.training.devices.last() as Map<*, *>)["platform"])
    }

    @Test
    fun theShortcutsOpenThePlanLists() {
        // Each pass opens a fresh main screen, so the second shortcut is not tapped from inside
        // the first list's screen.
        for ((shortcut, text) in listOf(R.id.pubIvOfflineTrain to "Forklift Practical", R.id.pubIvOnlineLearn to "Driver Onboarding")) {
            header(openHome())!!.findViewById<View>(shortcut).performClick()
            val screen = AppRunner.next()!!
            AppRunner.waitFor(10000) { AppRunner.texts(screen.window.decorView).contains(text) }
            assertTrue(AppRunner.texts(screen.window.decorView).toString(), AppRunner.texts(screen.window.decorView).contains(text))
        }
    }

    @Test
    fun aFailedRefreshLeavesTheNextLoadMoreOnTheNextPage() {
        // 25 plans of type 2, the list's opening tab, in pages of 10; the server can be made to fail
        val forklift = server.training.trainPlans.first { it["trainPlanName"] == "Forklift Practical" }
        // 24 copies of the seeded plan, with ids TX2 to TX25. Each copy is its own map, so
        // changing an id leaves the original alone.
        val more = (2..25).map { HashMap(forklift).apply { put("trainPlanId", "TX$it") } }
        var down = false
        // Both values are captured by the handler below: `down` makes it fail, and `refused`
        // counts the requests it turned away.
        var refused = 0
        server.training.trainPlans.addAll(more)
        // Replaces the list endpoint. While `down` is set it answers 500; otherwise it returns a
        // page of the plans whose type equals the request's required `type`.
        server.on("training/person/trainPlan/list") { call ->
            if (down) throw TrainServer.Fail(500, "down${++refused}")
            TrainingApi.page(call, server.training.trainPlans.filter { it["type"] == call.required("type").toInt() })
        }
        try {
            header(openHome())!!.findViewById<View>(R.id.pubIvOfflineTrain).performClick()
            val screen = AppRunner.next()!!
            val refresh = screen.findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
            val rows = { screen.findViewById<RecyclerView>(R.id.pubRvPlan).adapter!!.itemCount }
            AppRunner.waitFor(10000) { rows() == 10 && refresh.state == RefreshState.None }
            refresh.autoLoadMore()
            // The second page takes the list to 20 rows.
            AppRunner.waitFor(10000) { rows() == 20 && refresh.state == RefreshState.None }
            down = true
            refresh.autoRefresh()
            // Waits for exactly one refused request, so the failed refresh has been answered
            // before the server comes back.
            AppRunner.waitFor(10000) { refused == 1 && refresh.state == RefreshState.None }
            assertEquals(1, refused)
            down = false
            refresh.autoLoadMore()
            // Reaching 25 rows means the load more fetched the third page of 5 plans on top of the
            // 20 already shown (10 + 10 + 5). Starting again from an earlier page would give a
            // different count.
            AppRunner.waitFor(10000) { rows() == 25 && !refresh.isLoading }
            assertEquals(25, rows())
            assertFalse(refresh.isLoading)
        } finally {
            // Only the added plans are removed; the seeded ones stay.
            server.training.trainPlans.removeAll(more)
        }
    }

    @Test
    fun aCourseWithoutARegulatoryRecordIsRefusedItsFinishedToast() {
        val main = openHome()
        AppRunner.waitFor { main.findViewById<View>(R.id.pubSlContinueLearn).isShown }
        main.findViewById<View>(R.id.pubSlContinueLearn).performClick()
        AppRunner.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("该适岗项目已结训，无法继续学习", ShadowToast.getTextOfLatestToast())
        // No activity was started by the tap, only the toast.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
    }

    @Test
    fun anUpdateIsDownloadedAndHandedToTheInstaller() {
        offerUpdate("train-2.3.1.apk", force = false)
        try {
            val main = openHome()
            val dialog = dialogWith("Faster course lists")!!
            assertTrue(AppRunner.texts(dialog.window!!.decorView).contains("发现新版本"))
            // Confirming starts the download; the install intent follows once the file is written.
            dialog.findViewById<TextView>(R.id.dialogTvMessageConfirm).performClick()
            val app = shadowOf(RuntimeEnvironment.getApplication())
            AppRunner.waitFor(10000) { app.peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
            val install = app.nextStartedActivity
            assertEquals("application/vnd.android.package-archive", install.type)
            // The file is named from the switch's `ver` (`Train_v2.3.1.apk`), not from the file
            // name on the server, and it is served through the app's file provider under `apk/`.
            assertEquals("content://com.dravivex.train.fileProvider/apk/Train_v2.3.1.apk", install.data.toString())
            val apk = File(main.getExternalFilesDir(null), "apk/Train_v2.3.1.apk")
            // The saved APK holds exactly the content the server seeded for `train-2.3.1.apk`.
            assertEquals(server.store.seed.getProperty("file.train-2.3.1.apk"), apk.readText())
            // A non-forced update leaves the main screen running.
            assertFalse(main.isFinishing)
        } finally {
            server.training.switches.remove("GN2002")
        }
    }

    @Test
    fun aForcedUpdateThatCannotBeDownloadedExitsTheApp() {
        // This file name is one whose download this test expects to fail.
        offerUpdate("train-9.9.9.apk", force = true)
        try {
            val main = openHome()
            val dialog = dialogWith("Faster course lists")!!
            // no way around a forced update
            assertEquals(View.GONE, dialog.findViewById<View>(R.id.dialogTvMessageCancel).visibility)
            dialog.findViewById<TextView>(R.id.dialogTvMessageConfirm).performClick()
            // A failed forced update finishes the main screen and kills the app's own process.
            AppRunner.waitFor(10000) { main.isFinishing }
            assertTrue(main.isFinishing)
            assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()))
        } finally {
            server.training.switches.remove("GN2002")
        }
    }

    @Test
    fun anUpdateIsOfferedOnlyForANewerBuild() {
        // Offers build 210518112, one below the build `offerUpdate` sets; the test expects no
        // update dialog for it.
        server.training.switches["GN2002"] = """{"result":true,"build":210518112,"ver":"2.3.0","force_update":false,"download_url":"x","update_message":"Same build"}"""
        try {
            openHome()
            assertEquals(null, dialogWith("Same build"))
        } finally {
            server.training.switches.remove("GN2002")
        }
    }
}
