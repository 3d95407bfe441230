package com.dravivex.train.server

import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.train.AppRunner
import com.dravivex.train.R
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.mcourse.mvvm.ui.adapter.LearnFragmentAdapter
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailListActivity
import com.dravivex.train.mcourse.mvvm.ui.learn.LearnFragment
import com.dravivex.train.mvvm.ui.MainActivity
import com.dravivex.train.server.GxJobsTest.Companion.passCheck
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The learn tab from the main screen against the stand-in server: its paged list, and a
 * course opened through the course route and the regulatory (GX) gate, with the branches
 * that the gate rests on. Native graphics: the captured face is encoded as a real JPEG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LearnJobsTest : ServerTest() {
    private val learner = "13800000001"

    @Before
    fun setUp() {
        GxJobsTest.loggedInWithFrontCamera()
        logIn(learner)
    }

    @After
    fun tearDown() = GxJobsTest.closeScreens()

    /** The main screen on its learn tab, once the first page is in. */
    private fun openLearnTab(): LearnFragment {
        val main = AppRunner.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) as MainActivity
        main.findViewById<BottomNavigationView>(R.id.bnvControl).selectedItemId = R.id.pub_course
        val learn = { main.supportFragmentManager.fragments.filterIsInstance<LearnFragment>().firstOrNull() }
        AppRunner.waitFor(10000) { learn()?.let { adapter(it).data.isNotEmpty() } == true }
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        return learn()!!
    }

    private fun list(learn: LearnFragment) = learn.requireView().findViewById<RecyclerView>(R.id.courseRecyclerContent)

    private fun adapter(learn: LearnFragment) = list(learn).adapter as LearnFragmentAdapter

    /** Taps the card of [courseId]. */
    private fun tap(learn: LearnFragment, courseId: String) {
        val position = adapter(learn).data.indexOfFirst { it.courseId == courseId }
        list(learn).scrollToPosition(position)
        AppRunner.idle()
        list(learn).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The showing dialog with [text], once one shows. */
    private fun dialogWith(text: String): Dialog {
        val find = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && text in AppRunner.texts(it.window!!.decorView) } }
        AppRunner.waitFor { find() != null }
        return find()!!
    }

    @Test
    fun theListLoadsItsNextPageOnLoadMore() {
        val extra = (1..25).map { "X%02d".format(it) }
        extra.forEach { server.training.courses[it] = TrainingApi.Course(it, arrayOf("Extra $it", "P009", "Extra Plan", "2", "false")) }
        try {
            val learn = openLearnTab()
            assertEquals(20, adapter(learn).data.size)
            val refresh = learn.requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh)
            // the layout takes a load more only once the first page's refresh has settled
            AppRunner.waitFor { refresh.state == RefreshState.None }
            refresh.autoLoadMore()
            AppRunner.waitFor(10000) { adapter(learn).data.size > 20 }
            // every course not finished, each once: the seed's four and the extra ones
            assertEquals(29, adapter(learn).data.map { it.courseId }.toSet().size)
        } finally {
            extra.forEach { server.training.courses.remove(it) }
        }
    }

    @Test
    fun aRegulatoryCourseOpensAfterTheCheckWithItsVoucher() {
        tap(openLearnTab(), "K002")
        passCheck()
        // the platform's token is checked as the course's voucher, then the course opens
        val app = shadowOf(RuntimeEnvironment.getApplication())
        AppRunner.waitFor(10000) { app.peekNextStartedActivity()?.component?.className == CourseDetailListActivity::class.java.name }
        val detail = app.nextStartedActivity
        assertEquals("K002", detail.getStringExtra("courseId"))
        assertEquals(true, detail.getBooleanExtra("gx_record", false))
        assertEquals("GX-K002", detail.getStringExtra("gx_course_code"))
        assertEquals(4, detail.getIntExtra("from_path", 0))
        assertEquals(true, (server.training.logs.single() as Map<*, *>).let { (it["result"] as Map<*, *>)["success"] })
    }

    @Test
    fun aRouteToAnEarlierCourseAsksFirst() {
        tap(openLearnTab(), "K006")
        val dialog = dialogWith("Please finish Hazard Reporting first.")
        // the plan of the course routed to was started
        assertEquals(2, server.training.courses["K005"]!!.progress)
        dialog.findViewById<TextView>(R.id.dialogTvMessageConfirm).performClick()
        // Hazard Reporting has no regulatory record: the course route refuses it
        AppRunner.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("该适岗项目已结训，无法继续学习", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theDaysStudyTimeCeilingStopsTheCourse() {
        server.course.studied["$learner|K002"] = 1800L
        try {
            tap(openLearnTab(), "K002")
            assertTrue(dialogWith("Today's study time for this course is used up.").isShowing)
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        } finally {
            server.course.studied.remove("$learner|K002")
        }
    }

    @Test
    fun aVoucherNotIssuedForTheCourseIsRefused() {
        val learn = openLearnTab()
        val result = learn.viewModel!!.saveGxAuthResult("K002", "P001", "V9999")
        AppRunner.waitFor { result.value?.isLoading == false }
        assertEquals("认证失败", (result.value!!.error as ApiException).displayMessage)
        val seeded = learn.viewModel!!.saveGxAuthResult("K002", "P001", "V1001")
        AppRunner.waitFor { seeded.value?.isLoading == false }
        assertTrue(seeded.value!!.data.data)
    }
}
