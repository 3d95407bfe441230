package com.dravivex.train.server

import android.app.AlertDialog
import android.app.Dialog
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.AppRunner
import com.dravivex.train.commonservice.course.ICourseListFragmentService
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.ui.course.CourseListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The course library, made by its fragment service as the router hands it out, against
 * the stand-in server: its groups, a group's list and its search, and a course opened from it.
 */
@RunWith(RobolectricTestRunner::class)
class LibraryJobsTest : ServerTest() {
    /** Courses added to plan P001 for a test, so that its group has more than the four shown. */
    private val extra = listOf("K101", "K102", "K103")

    @Before
    fun loggedIn() {
        logIn("13800000001")
        extra.forEach { server.training.courses[it] = TrainingApi.Course(it, arrayOf("Extra $it", "P001", "Driver Onboarding", "1", "false")) }
    }

    @After
    fun coursesBack() = extra.forEach { server.training.courses.remove(it) }

    /** The library's fragment, from its route, on a screen of its own. */
    private fun library(): AppCompatActivity {
        val service = ARouter.getInstance().build("/course/CourseListFragmentServiceImpl").navigation() as ICourseListFragmentService
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, service.getFragment()).commitNow()
        return host
    }

    private fun texts(screen: AppCompatActivity) = AppRunner.texts(screen.window.decorView)

    @Test
    fun theLibraryShowsItsGroupsAndAGroupIsSearchedAndACourseOpened() {
        val host = library()
        AppRunner.waitFor { "Driver Training" in texts(host) }
        // with more than five courses the newest four come first, then the company's groups with
        // four courses each at most, and "more" on a group that has more
        assertEquals(listOf("新课推荐", "Extra K103", "Extra K102", "Extra K101", "Warehouse Fire Safety", "Driver Training", "更多"),
            texts(host).dropWhile { it != "新课推荐" }.take(7))

        // the group's full list, by its "more"
        val more = host.findViewById<RecyclerView>(R.id.courseRecyclerView).run { (0 until childCount).map { getChildAt(it) } }
            .mapNotNull { it.findViewById<android.view.View>(R.id.courseTvMore) }.single { it.isShown }
        more.performClick()
        val group = AppRunner.next() as CourseListActivity
        val list = group.findViewById<RecyclerView>(R.id.courseRecyclerView)
        AppRunner.waitFor { list.adapter!!.itemCount == 6 }
        assertTrue(texts(group).containsAll(listOf("Driver Training", "Extra K103")))

        // a search within the group, once typing stops
        group.findViewById<android.view.View>(R.id.courseTvSearch).performClick()
        val search = ShadowDialog.getLatestDialog() as Dialog
        search.findViewById<EditText>(R.id.viewAEtSearch).setText("fire")
        val found = search.findViewById<RecyclerView>(R.id.viewRecyclerContent)
        AppRunner.waitFor { found.adapter!!.itemCount == 1 }
        assertTrue("Warehouse Fire Safety" in AppRunner.texts(found))

        // the course found asks for its route; it needs none and keeps no regulatory record, so the
        // course screen's router refuses it
        found.getChildAt(0).performClick()
        AppRunner.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("该适岗项目已结训，无法继续学习", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun theExternalTabShowsItsGroupsAndAGroupListOffersTheWholeLibrary() {
        val host = library()
        // the second tab, as its tab turns the pager (without the scroll animation)
        host.findViewById<ViewPager2>(R.id.courseViewPage).setCurrentItem(1, false)
        AppRunner.waitFor { "Industry Open Courses" in texts(host) }
        assertEquals(listOf("Industry Open Courses", "Warehouse Fire Safety", "Safe Driving Basics"),
            texts(host).dropWhile { it != "Industry Open Courses" }.take(3))

        // a group's list, as its "more" starts it, switched to "all" in the group picker
        CourseListActivity.start(host, "G02", "Warehouse", 4)
        val group = AppRunner.next() as CourseListActivity
        val list = group.findViewById<RecyclerView>(R.id.courseRecyclerView)
        AppRunner.waitFor { list.adapter!!.itemCount == 1 }
        group.findViewById<android.view.View>(R.id.courseTvGroupName).performClick()
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("全部", "Driver Training", "Warehouse"), (0 until picker.listView.adapter.count).map { picker.listView.adapter.getItem(it).toString() })
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppRunner.waitFor { list.adapter!!.itemCount == 6 }
        assertTrue("全部" in texts(group))
    }
}
