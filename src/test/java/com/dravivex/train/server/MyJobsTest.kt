/*
 * Covers the "my" tab, logout and the log upload, each through the app's own screens after logging
 * in the seeded user. `openMyTab` starts MainActivity, switches the bottom navigation to the
 * profile item, waits until the user's name is filled in and returns the tab's refresh layout. The
 * tests then read the tab's texts through `text` and `value`. Taps that start a screen are checked
 * with `AccountJobsTest.asked`. The upload test writes a log line first, then sends today's log
 * from PushLoganActivity and reads it back from the server's store.
 */
package com.dravivex.train.server

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.AppRunner
import com.dravivex.train.KeyValueStore
import com.dravivex.train.R
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.util.LoganUtil
import com.dravivex.train.mpublic.mvvm.ui.login.CompanyChangeActivity
import com.dravivex.train.mpublic.mvvm.ui.login.LoginActivity
import com.dravivex.train.mpublic.mvvm.ui.my.record.RecordListActivity
import com.dravivex.train.mvvm.ui.MainActivity
import com.dravivex.train.server.AccountJobsTest.Companion.asked
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The "my" tab and the log upload through their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class MyJobsTest : ServerTest() {

    /**
     * Kept in the companion, so the helpers can be called without an instance of this test.
     */
    companion object {

        /** Opens the main screen on its "my" tab, once the tab shows the user; returns the tab. */
        fun openMyTab(): View {
            val main = AppRunner.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
            main.findViewById<BottomNavigationView>(R.id.bnvControl).selectedItemId = R.id.pub_profile
            AppRunner.waitFor { main.findViewById<TextView>(R.id.pubTvName)?.text?.isNotEmpty() == true }
            // The refresh layout is returned as the root for the tab's later lookups.
            return main.findViewById<View>(R.id.pubRefreshLayout)!!
        }

        /**
         * Reads the text of the view with `id` inside `view`; it throws if there is no such view.
         */
        fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

        /** The value shown by a TrainItemLayout entry. */
        fun value(view: View, id: Int) = text(view.findViewById<View>(id)!!, R.id.viewTvValue)
    }

    @Before
    fun loggedIn() = logIn("13800000001")

    @Test
    fun myTabShowsTheUserAndCounts() {
        val tab = openMyTab()
        // the counts come by a request of their own
        AppRunner.waitFor { text(tab, R.id.pubTvCourseCount) != "0" }
        assertEquals("Zhang Wei", text(tab, R.id.pubTvName))
        assertEquals("Dispatch Centre", text(tab, R.id.pubTvDepName))
        assertEquals("Route Planner", text(tab, R.id.pubTvJobName))
        assertEquals("6", text(tab, R.id.pubTvCourseCount))
        assertEquals("135", text(tab, R.id.pubTvLearningTime))
        assertEquals("Harbour Logistics", value(tab, R.id.pubItemReplaceCompany))
        assertEquals("V2.3.0", value(tab, R.id.pubItemAbout))
        tab.findViewById<View>(R.id.pubItemReplaceCompany).performClick()
        // The class name compared here is the one `asked()` returns after the tap.
        assertEquals(CompanyChangeActivity::class.java.name, asked())
        tab.findViewById<View>(R.id.pubTvQueryTrainRecords).performClick()
        assertEquals(RecordListActivity::class.java.name, asked())
    }

    @Test
    fun logoutReturnsToLogin() {
        openMyTab().findViewById<View>(R.id.pubTvLogout).performClick()
        // The logout asks for confirmation in a dialog; this taps its confirm button.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialogTvMessageConfirm).performClick()
        // Idles the main looper, so the logout's work runs before the checks.
        AppRunner.idle()
        assertEquals(LoginActivity::class.java.name, asked())
        // After logout the stored access token is the empty string.
        assertEquals("", KeyValueStore.getString("accessToken"))
    }

    @Test
    fun loganUploadReachesTheServer() {
        // Writes a log line and idles, so it is in today's log before the upload screen reads it.
        LoganUtil.operationW("opened the help page")
        AppRunner.idle()
        ARouter.getInstance().build("/public/PushLoganActivity").navigation()
        val screen = AppRunner.next()!!
        // The screen preselects today's date, in `yyyy-MM-dd` form.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        assertEquals(today, text(screen.window.decorView, R.id.pubTvSelectDate))
        screen.findViewById<Button>(R.id.pubBtnPushLog).performClick()
        AppRunner.waitFor { server.store.logUploads.isNotEmpty() }
        // `single()` also checks that exactly one upload reached the server.
        val upload = server.store.logUploads.single()
        assertEquals(today, upload.fileDate)
        assertEquals("E1001", upload.empId)
        // The uploaded content carries the logged text with its spaces written as plus signs.
        assertTrue(String(upload.content).contains("opened+the+help+page"))
        // The upload screen finishes itself once the upload is done.
        AppRunner.waitFor { screen.isFinishing }
        assertTrue(screen.isFinishing)
    }
}
