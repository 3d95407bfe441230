/*
 * Exercises two parts of the "my" tab through the real screens: the hint the face check test entry
 * gives, and the company name after a switch. faceTestHint logs in, clears the recorded dialogs,
 * clicks the entry and waits for a message dialog. Clearing first means each call reads only the
 * dialog its own click raised. The switch test binds a second company to the user in the server's
 * store before logging in, so the switch screen has a second row to pick.
 */
package com.dravivex.train.server

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.train.AppRunner
import com.dravivex.train.R
import com.dravivex.train.UserApi
import com.dravivex.train.mpublic.mvvm.ui.login.CompanyChangeActivity
import com.dravivex.train.obtainAppComponentFromContext
import com.dravivex.train.server.MyJobsTest.Companion.openMyTab
import com.dravivex.train.server.MyJobsTest.Companion.value
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** Rules the "my" tab rests on. */
@RunWith(RobolectricTestRunner::class)
class MyRulesTest : ServerTest() {


    private val app = RuntimeEnvironment.getApplication()

    /** The hint the face check test entry of [mobile]'s "my" tab answers with. */
    private fun faceTestHint(mobile: String): String {
        logIn(mobile)
        // Without this reset, getLatestDialog could return the dialog from an earlier call, and
        // the wait would pass at once.
        ShadowDialog.reset()
        openMyTab().findViewById<View>(R.id.pubItemFaceMatchTest).performClick()
        AppRunner.waitFor { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialogTvMessageMessage) != null }
        return ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogTvMessageMessage).text.toString()
    }

    @Test
    fun faceCheckTestNeedsAPortraitAndIsNotNeededOncePassed() {
        assertEquals(app.getString(R.string.pub_no_profile_picture), faceTestHint("13800000002"))
        assertEquals(app.getString(R.string.pub_manual_match_face_hint), faceTestHint("13800000001"))
        // the face screen reports a passed test so
        app.obtainAppComponentFromContext().getRepositoryManager().obtainRetrofitService(UserApi::class.java)
            .updateFaceCheck(mapOf("is_success" to true)).blockingFirst()
        // The same user as the second assertion now gets a different hint, only because UserApi
        // recorded a passed check in between.
        assertEquals(app.getString(R.string.pub_not_need_match_face_hint), faceTestHint("13800000001"))
    }

    @Test
    fun aCompanySwitchShowsOnTheMyTab() {
        // Binding C002 before logIn is what gives the switch screen's list a second row.
        server.store.users["13800000001"]!!.bound.add("C002")
        logIn("13800000001")
        val tab = openMyTab()
        val screen = AppRunner.start(Intent(app, CompanyChangeActivity::class.java))
        val list = screen.findViewById<RecyclerView>(R.id.pubRvCompany)
        // Waits for two rows because row index 1 is clicked next.
        AppRunner.waitFor { list.childCount >= 2 }
        list.getChildAt(1).performClick()
        // The tab was opened before the switch screen started and stays open, so the new name must
        // reach it without reopening it.
        AppRunner.waitFor { value(tab, R.id.pubItemReplaceCompany) == "City Transit" }
        assertEquals("City Transit", value(tab, R.id.pubItemReplaceCompany))
    }
}
