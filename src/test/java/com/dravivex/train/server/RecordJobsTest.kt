package com.dravivex.train.server

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.AppRunner
import com.dravivex.train.KeyValueStore
import com.dravivex.train.R
import com.dravivex.train.server.MyJobsTest.Companion.openMyTab
import com.google.gson.Gson
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The training records, online and offline, from the "my" tab and the picture preview, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class RecordJobsTest : ServerTest() {


    @Test
    fun recordsEntryShowsTheOfflineRecord() {
        logIn("13800000001")
        openMyTab().findViewById<View>(R.id.pubTvQueryTrainRecords).performClick()
        val screen = AppRunner.next()!!
        AppRunner.waitFor { "Forklift Theory" in AppRunner.texts(screen.window.decorView) }
        val texts = AppRunner.texts(screen.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("培训记录", "Forklift Theory", "Forklift Certification", "讲师: Chen Jun", "培训地点: Training Room 2", "合格")))
    }

    @Test
    fun recordsShowTheOnlineStudyRecordsBesideTheOfflineOnes() {
        logIn("13800000001")
        server.course.studied["13800000001|K001"] = 600L
        openMyTab().findViewById<View>(R.id.pubTvQueryTrainRecords).performClick()
        val screen = AppRunner.next()!!
        AppRunner.waitFor { AppRunner.texts(screen.window.decorView).containsAll(listOf("Safe Driving Basics", "Forklift Theory")) }
        // the courses studied (one with ten minutes today) and the one finished, with their plans
        val texts = AppRunner.texts(screen.window.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("Safe Driving Basics", "已学10分钟", "Driver Onboarding", "Warehouse Fire Safety", "Forklift Theory")))
    }

    @Test
    fun previewShowsTheStoredPictures() {
        // As the web page and course detail hand them: the list as JSON and the index in the store
        KeyValueStore.put("pub_picture_index", 1)
        KeyValueStore.put("pub_picture_datas", Gson().toJson(listOf("file:/a.png", "file:/b.png")))
        ARouter.getInstance().build("/public/PicturePreviewActivity").navigation()
        val screen = AppRunner.next()!!
        val pictures = screen.findViewById<Banner<*, *>>(R.id.pubPicturePage)
        assertEquals(2, pictures.realCount)
        assertEquals(1, pictures.viewPager2.currentItem)
    }

    @Test
    fun previewShowsThePicturesOfItsIntent() {
        // As the practice list hands an attachment: the list in the intent
        ARouter.getInstance().build("/public/PicturePreviewActivity")
            .withStringArrayList("pub_native_picture_datas", arrayListOf("file:/a.png"))
            .withInt("pub_native_picture_indext_datas", 0).navigation()
        val screen = AppRunner.next()!!
        assertEquals(1, screen.findViewById<Banner<*, *>>(R.id.pubPicturePage).realCount)
        assertEquals(false, screen.isFinishing)
    }
}
