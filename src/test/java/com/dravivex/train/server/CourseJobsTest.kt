/*
 * Drives course K002's detail screen under Robolectric against the inherited server object, whose
 * course, captcha and store records the tests seed first and read afterwards. Setup sends every Rx
 * computation timer to one TestScheduler, clears the progress, report and punch records, logs the
 * learner in and joins them to K002; teardown restores Rx. Most tests go through playing(), which
 * waits for player state 2 and for the play report and the first update report. pass() moves the
 * main looper and the Rx clock by the same span so that screen timers and playback stay in step.
 * Dialogs are found by their text, and reports are filtered by their action field.
 */
package com.dravivex.train.server

import android.Manifest
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.captcha.DragImageView
import com.dravivex.train.AppRunner
import com.dravivex.train.browser.mvvm.ui.AttachmentReaderActivity
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.ui.adapter.CoursePracticeAdapter
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailListActivity
import com.dravivex.train.mcourse.mvvm.ui.detail.RandomPunchClockFailActivity
import com.dravivex.train.mcourse.play.video.TrainVideoPlayer
import com.google.android.material.tabs.TabLayout
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

/**
 * The course screen opened by its route, as the learn tab opens it, against the stand-in
 * server: tabs, progress reports, socket notices, random punches, joining, and the branches they
 * rest on. The Rx timers (the 3 s report tick, the punch countdown) run on a test clock that the
 * tests move on together with the player's.
 */
@RunWith(RobolectricTestRunner::class)
class CourseJobsTest : ServerTest() {
    /**
     * All Rx computation timers share this clock once learning() installs it, and it moves only
     * when pass() advances it, so a 3000 ms step is what fires one report tick.
     */
    private val clock = TestScheduler()
    /**
     * The phone number is used to log in and as the first half of the learner|id keys in the
     * server's progress and punch records, e.g. "13800000001|W001".
     */
    private val learner = "13800000001"

    @Before
    fun learning() {
        // This is installed before any screen opens so that every timer scheduled on the
        // computation scheduler lands on the test clock; it is set in each test because
        // timersBack() resets it.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // The records are cleared so that single() in the assertions sees only this test's reports
        // and only progress seeded in the test body.
        server.course.progress.clear()
        server.course.reports.clear()
        server.course.punched.clear()
        // The join below is made for this learner only, so a test that logs in with another number
        // starts without a record for K002.
        logIn(learner)
        server.course.join(learner, "K002")
    }

    @After
    fun timersBack() = RxJavaPlugins.reset()

    /** Opens course K002 through the router as the learn tab does; null when the route is refused. */
    private fun open(gxRecord: Boolean = true): CourseDetailListActivity? {
        // The extras are the learn tab's launch values, and only gx_record varies between tests.
        ARouter.getInstance().build("/course/CourseDetailListActivity")
            .withString("courseId", "K002").withInt("courseType", 3).withInt("tabSource", 1)
            .withString("learningPlanId", "P001").withString("curriculumType", "audioAndVideo")
            .withBoolean("gx_record", gxRecord).navigation()
        // The nullable cast lets a refused route return null instead of throwing.
        return AppRunner.next() as CourseDetailListActivity?
    }

    /**
     * currentPlayer is the player instance in use, whose state and position the tests poll.
     */
    private fun player(screen: CourseDetailListActivity) = screen.findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer

    /** Lets [millis] pass for the player and the Rx timers (once timers just asked for are set). */
    private fun pass(millis: Long) {
        // The short real sleep gives timers requested just now time to be registered before either
        // clock moves.
        Thread.sleep(50)
        // Looper time goes first so that playback advances, then the Rx clock fires timers due
        // within the same span, and the last idle runs any main-thread work those timers posted.
        AppRunner.idle(millis)
        clock.advanceTimeBy(millis, TimeUnit.MILLISECONDS)
        AppRunner.idle()
    }

    /**
     * Each report is a map of field names to values; action tells play, update and end apart.
     */
    private fun reported(action: String) = server.course.reports.filter { it["action"] == action }

    /** Opens the course and plays until the first progress update is in. */
    private fun playing(): CourseDetailListActivity {
        val screen = open()!!
        // This waits until the server sees the learner's socket listening on K002, so that notices
        // pushed later can reach the screen.
        AppRunner.waitFor { server.course.listening(learner, "K002") }
        AppRunner.waitFor(10000) { player(screen).currentState == 2 }
        pass(200)
        // the start report is in and answered: the timer of the updates runs
        AppRunner.waitFor { reported("play").isNotEmpty() && player(screen).startButton.isEnabled }
        // One 3000 ms step of the test clock is one tick of the update timer, which sends the
        // first update.
        pass(3000)
        AppRunner.waitFor { reported("update").isNotEmpty() }
        return screen
    }

    /** The showing dialog with a text that is [text] (or starts so, with [prefix]), once one shows. */
    private fun dialogWith(text: String, prefix: Boolean = false): Dialog {
        // The search runs from the newest dialog back and skips dialogs no longer showing; with
        // prefix set, any text starting with the given words matches.
        val find = {
            ShadowDialog.getShownDialogs().lastOrNull { dialog ->
                dialog.isShowing && AppRunner.texts(dialog.window!!.decorView).any { if (prefix) it.startsWith(text) else it == text }
            }
        }
        AppRunner.waitFor { find() != null }
        return find()!!
    }

    @Test
    fun detailShowsItsThreeTabsAndPlaysTheFirstCourseware() {
        val screen = open()!!
        AppRunner.waitFor(10000) { player(screen).currentState == 2 }
        val tabs = screen.findViewById<TabLayout>(R.id.courseTab)
        // The tab labels are compared by exact text and in order.
        assertEquals(listOf("简介", "选课", "资料"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // the intro tab loaded the detail, which opens the courseware tab
        assertEquals(1, screen.findViewById<ViewPager2>(R.id.courseViewPage).currentItem)
        // The failure message dumps every text on the screen, so a failure shows what was there
        // instead.
        assertTrue(AppRunner.texts(screen.window.decorView).toString(), AppRunner.texts(screen.window.decorView).contains("正在播放：Loading Rules"))
        tabs.getTabAt(2)!!.select()
        // A missing list or adapter reads as empty until the practice tab's page is built.
        val practice = { (screen.findViewById<RecyclerView?>(R.id.courseRvPractice)?.adapter as CoursePracticeAdapter?)?.data.orEmpty() }
        AppRunner.waitFor { practice().isNotEmpty() }
        // Each row shows whichever of its course, practice or exam title is set, so section
        // headers and items are checked in one ordered list.
        assertEquals(listOf("练习", "Securing Drill", "考试", "Securing Exam"), practice().map { it.course?.title ?: it.practice?.title ?: it.exmination?.title })
    }

    @Test
    fun aDocumentOfTheSelectedCoursewareIsOpened() {
        val app = RuntimeEnvironment.getApplication()
        // The permissions and the free space on the data directory are set before the screen
        // opens; the test later reads the downloaded file from cacheDir.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        ShadowStatFs.registerStats(app.dataDir, 1 shl 16, 1 shl 16, 1 shl 16)
        val screen = open()!!
        // the first courseware's select tab shows its document's page, which opens the document
        val page = { screen.findViewById<ViewPager2?>(R.id.courseVpSelect)?.findViewById<View?>(R.id.courseIvPage) }
        AppRunner.waitFor(10000) { page()?.isShown == true }
        page()!!.performClick()
        val reader = AppRunner.next() as AttachmentReaderActivity
        val shown = { AppRunner.texts(reader.findViewById<LinearLayout>(com.dravivex.train.R.id.browLlRoot)) }
        AppRunner.waitFor(10000) { shown().isNotEmpty() }
        // The reader shows exactly one text, starting with the temp file name and a line break.
        assertTrue(shown().toString(), shown().single().startsWith("temp_Load Checklist.doc\n"))
        // The cached file's content must equal the seed property for file.W004.pdf, even though it
        // is saved under the courseware's .doc name.
        assertEquals(server.store.seed.getProperty("file.W004.pdf"), reader.cacheDir.resolve("file/temp_Load Checklist.doc").readText())
    }

    @Test
    fun playUpdateAndEndAreReportedWithThePosition() {
        val screen = playing()
        // The play report is sent at position 0.0.
        assertEquals(0.0, reported("play").single()["currentDuration"])
        // currentDuration arrives as a Double, so it is converted before comparing with the stored
        // Long.
        val position = (reported("update").single()["currentDuration"] as Double).toLong()
        // After one 3000 ms step the reported position must be at least 3.
        assertTrue(position >= 3)
        // The server stores the update's position as this learner's W001 progress.
        assertEquals(position, server.course.progress["$learner|W001"])
        // The player's completion callback is called directly instead of playing to the end.
        player(screen).onAutoCompletion()
        AppRunner.waitFor { reported("end").isNotEmpty() }
        // The end report carries 600.0 even though far less was played.
        assertEquals(600.0, reported("end").single()["currentDuration"])
        // the server credits the time played, not the reported end: too short for a pass
        assertTrue(dialogWith("已学习", prefix = true).isShowing)
    }

    @Test
    fun aNoticeOverTheSocketIsShown() {
        // A plan end of 0 for P001 is what leads the server to push the ended-plan notice; the
        // finally removes it so other tests keep the plan open.
        server.course.planEnds["P001"] = 0L
        try {
            playing()
            dialogWith("The learning plan Driver Onboarding has ended.")
        } finally {
            server.course.planEnds.remove("P001")
        }
    }

    @Test
    fun theStudyTimeCeilingEndsTheLesson() {
        // A ceiling of 2 for K002 is exceeded by the first update; the finally puts back 1800, the
        // value the other tests run with.
        server.course.ceilings["K002"] = 2L
        try {
            val screen = playing()
            // Clicking the dialog's confirm view ends the lesson, and the screen must be finishing
            // once the looper idles.
            dialogWith("好的，不学了").findViewById<TextView>(R.id.dialogTvMessageConfirm).performClick()
            AppRunner.idle()
            assertTrue(screen.isFinishing)
        } finally {
            server.course.ceilings["K002"] = 1800L
        }
    }

    @Test
    fun aRandomPunchIsPassedByTheSliderCaptcha() {
        // Progress of 20 is seeded for W001, and the puzzles are cleared so that single() below
        // finds only this test's captcha.
        server.course.progress["$learner|W001"] = 20L
        server.captcha.puzzles.clear()
        val screen = playing()
        AppRunner.waitFor { ShadowDialog.getLatestDialog()?.findViewById<DragImageView>(R.id.dialogDragView) != null }
        // Child 1 of the DragImageView is taken as its SeekBar.
        val slider = ShadowDialog.getLatestDialog().findViewById<DragImageView>(R.id.dialogDragView).getChildAt(1) as SeekBar
        AppRunner.waitFor { slider.isEnabled && server.captcha.puzzles.isNotEmpty() }
        // While the captcha is up, the player reports state 5 instead of 2.
        assertEquals(5, player(screen).currentState)
        val x = server.captcha.puzzles.values.single().x
        // The puzzle's x in pixels is scaled over the track length WIDTH - PIECE onto the bar's
        // max; for example, x = 100 with max 100 on a 200 px track gives progress 50.
        slider.progress = Math.round(x * slider.max / (Captcha.WIDTH - Captcha.PIECE).toFloat())
        // Setting progress in code does not call onStopTrackingTouch, so the test calls it to
        // submit the slider's position.
        shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
        // A pass shows both as the N001 key in the punched records and as a punch whose value is
        // done.
        AppRunner.waitFor { server.course.punched.contains("$learner|N001") }
        assertTrue(server.course.punches.containsValue("done"))
    }

    @Test
    fun aMissedRandomPunchOpensTheFailureScreen() {
        // With 120 seeded for W001, the punch comes as the dialog with the go-report button
        // instead of a captcha.
        server.course.progress["$learner|W001"] = 120L
        playing()
        AppRunner.waitFor { ShadowDialog.getLatestDialog()?.findViewById<Button>(R.id.dialogBtnGoReport) != null }
        // 61000 ms pass with no answer, which carries the punch countdown past its end so the
        // screen starts the failure activity.
        pass(61000)
        val failure = AppRunner.next() as RandomPunchClockFailActivity
        assertEquals("随机打卡失败，本段学习不计入学时", failure.findViewById<TextView>(R.id.courseTvRandomPunchClockFailSubtitle).text)
        // The server must also record the punch as missed.
        AppRunner.waitFor { server.course.punches.containsValue("missed") }
    }

    @Test
    fun joiningThePlanRestartsTheCourseWithIt() {
        // This second learner was not joined in learning(), so the screen offers the start button.
        logIn("13800000002")
        val screen = open()!!
        // the start button shows for a learner without a record, and works once the detail is in
        AppRunner.waitFor { screen.findViewById<Button>(R.id.courseBtnStart).isShown && screen.getCourseDetail() != null }
        screen.findViewById<Button>(R.id.courseBtnStart).performClick()
        // Confirming the join dialog finishes this screen and starts a fresh detail screen.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialogTvMessageConfirm).performClick()
        AppRunner.waitFor { screen.isFinishing }
        assertTrue(server.course.joined.contains("13800000002|K002"))
        val again = AppRunner.next() as CourseDetailListActivity
        // The restarted screen carries plan P001 in its intent.
        assertEquals("P001", again.intent.getStringExtra("learningPlanId"))
    }

    @Test
    fun theRouteIsRefusedWithoutARegulatoryRecord() {
        assertNull(open(gxRecord = false))
        // A refused route leaves only this toast behind.
        assertEquals("该适岗项目已结训，无法继续学习", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun progressRunningAheadOfTheClockIsRefusedAndReloaded() {
        val screen = playing()
        // This is the progress the server holds after the first update and before the seek.
        val learnt = server.course.progress["$learner|W001"]!!
        // Seeking to 60 s, far past the seconds actually played, makes the next update run ahead
        // of the clock.
        player(screen).seekTo(60_000)
        pass(3000)
        // 616: the screen pauses and plays on from the progress the server holds
        AppRunner.waitFor(10000) { player(screen).currentState == 2 && player(screen).currentPositionWhenPlaying < 20_000 }
        assertTrue(player(screen).currentPositionWhenPlaying < 20_000)
        // The refused update leaves the stored progress unchanged.
        assertEquals(learnt, server.course.progress["$learner|W001"])
    }
}
