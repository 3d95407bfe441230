package com.dravivex.train.server

import android.content.ComponentName
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.train.AppRunner
import com.pingan.common.core.R
import com.pingan.common.core.http.core.ZNApiSubscriber
import com.pingan.common.core.http.util.ZNApiExecutor
import com.pingan.common.core.request.DataResult
import com.pingan.common.core.request.GlobalTimestampRequest
import com.pingan.common.ui.log.HttpLogActivity
import com.pingan.common.ui.log.HttpLogAdapter
import com.pingan.common.ui.log.HttpLogService
import com.pingan.jar.utils.PrefUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The pingan SDK's own screens, against the stand-in server: the HTTP log window (job 35). The log
 * cache lives as long as the process, so the closed console runs first.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PinganJobsTest : ServerTest() {

    companion object {
        /** A debug build with logging on, as the log window needs. */
        @BeforeClass
        @JvmStatic
        fun debugBuild() {
            System.setProperty("DEBUG", "true")
            System.setProperty("LOG_ENABLED", "true")
        }

        @AfterClass
        @JvmStatic
        fun releaseBuild() {
            System.clearProperty("DEBUG")
            System.clearProperty("LOG_ENABLED")
        }
    }

    /** Makes one ZN call and waits for its answer. */
    private fun call() {
        var done = false
        ZNApiExecutor.globalExecute(GlobalTimestampRequest().build(), object : ZNApiSubscriber<DataResult<GlobalTimestampRequest.GlobalTimestamp>>() {
            override fun onNext(result: DataResult<GlobalTimestampRequest.GlobalTimestamp>) {
                done = true
            }

            override fun onError(e: Throwable) {
                done = true
            }
        })
        AppRunner.waitFor { done }
    }

    /** Opens the log window and returns its entries: request log to response log. */
    private fun logWindow(): List<Pair<String, String>> {
        ShadowDialog.reset()
        AppRunner.start(Intent(RuntimeEnvironment.getApplication(), HttpLogActivity::class.java))
        AppRunner.idle()
        val list = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.zn_sdk_common_http_log_dialog_recyclerView)
        return (list.adapter as HttpLogAdapter).data.map { it.value to it.key }
    }

    @Test
    fun a_logWindowListsNothingWithTheApiConsoleClosed() {
        call()
        assertEquals(emptyList<Pair<String, String>>(), logWindow())
    }

    @Test
    fun b_logWindowListsTheLastCallsWithTheApiConsoleOpen() {
        PrefUtils.putBoolean("KEY_OPEN_API_CONSOLE", true)
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.setupService(HttpLogService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, HttpLogService::class.java),
            ComponentName(app, HttpLogService::class.java), service.onBind(null))
        // the first logged call starts the window's service; the calls after it are listed
        call()
        AppRunner.idle()
        call()
        call()
        val entries = logWindow()
        assertEquals(2, entries.size)
        val (request, response) = entries[0]
        assertTrue(request, request.contains("--> GET ${System.getProperty("train.server")}learn/app/getGlobalTimestamp.do"))
        assertTrue(response, response.contains("<-- 404"))
    }
}
