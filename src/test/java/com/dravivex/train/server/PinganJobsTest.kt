package com.dravivex.train.server

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.train.AppRunner
import com.dravivex.train.KeyValueStore
import com.pajungly.gridpasswordview.GridPasswordView
import com.pingan.base.module.http.login.CheckOptApi
import com.pingan.common.core.R
import com.pingan.common.core.http.core.ZNApiSubscriber
import com.pingan.common.core.http.util.ZNApiExecutor
import com.pingan.common.ui.log.HttpLogActivity
import com.pingan.common.ui.log.HttpLogAdapter
import com.pingan.common.ui.log.HttpLogService
import com.pingan.course.module.ai.mobile.AIMobileVerifyActivity
import com.pingan.course.module.login.activity.widget.VerifyCodePopup
import com.pingan.jar.utils.PrefUtils
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast

/**
 * The pingan SDK's own screens, against the stand-in server: the mobile verification and
 * the HTTP log window. The log cache lives as long as the process, so the closed console
 * runs first.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PinganJobsTest : ServerTest() {

    companion object {
        const val MOBILE = "13800000001"

        /**
         * Opens the mobile verification for the signed-in [mobile] as the face check does (the face
         * capture screen follows a passed check) and waits for its image captcha.
         */
        fun openMobileVerification(mobile: String): Pair<Activity, VerifyCodePopup> {
            System.setProperty("train.rsa.key", server.zn.publicKey)
            KeyValueStore.put("user_mobile", mobile)
            val app = RuntimeEnvironment.getApplication()
            val screen = AppRunner.start(Intent(app, AIMobileVerifyActivity::class.java)
                .putExtra(AIMobileVerifyActivity.KEY_TIPS, "人脸采集")
                .putExtra(AIMobileVerifyActivity.KEY_VERIFY_CODE_TYPE, "face")
                .putExtra(AIMobileVerifyActivity.KEY_NAVI_CLASS, "com.pingan.course.module.ai.face.activity.FaceCaptureCheckActivity")
                .putExtra(AIMobileVerifyActivity.KEY_VERIFY_FROM, 2))
            AppRunner.idle()
            val popup = shadowOf(app).latestPopupWindow as VerifyCodePopup
            AppRunner.waitFor { popup.ivVerCode.drawable != null }
            // the screen loads a captcha twice as it opens; a refresh makes the one shown the last
            val shown = popup.ivVerCode.drawable
            popup.refreshLayout.performClick()
            AppRunner.waitFor { popup.ivVerCode.drawable.let { it != null && it !== shown } }
            return screen to popup
        }

        /** Types [captcha] into the popup's four boxes; the last one sends it. */
        fun enterCaptcha(popup: VerifyCodePopup, captcha: String) {
            val boxes = listOf(R.id.zn_sdk_code1, R.id.zn_sdk_code2, R.id.zn_sdk_code3, R.id.zn_sdk_code4)
            boxes.forEachIndexed { i, id -> popup.contentView.findViewById<EditText>(id).setText(captcha[i].toString()) }
        }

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
            System.clearProperty("train.rsa.key")
        }
    }

    /** Makes one ZN call, an SMS code check of [code], and waits for its answer. */
    private fun call(code: Int = 0) {
        var done = false
        ZNApiExecutor.globalExecute(CheckOptApi("13800000001", "$code").build(), object : ZNApiSubscriber<CheckOptApi.CheckOptResponse>() {
            override fun onNext(result: CheckOptApi.CheckOptResponse) {
                done = true
            }

            override fun onError(e: Throwable) {
                done = true
            }
        })
        AppRunner.waitFor { done }
    }

    /** The entries of the log window [dialog]: request log to response log. */
    private fun entries(dialog: Dialog): List<Pair<String, String>> {
        val list = dialog.findViewById<RecyclerView>(R.id.zn_sdk_common_http_log_dialog_recyclerView)
        return (list.adapter as HttpLogAdapter).data.map { it.value to it.key }
    }

    @Test
    fun a_logWindowListsNothingWithTheApiConsoleClosed() {
        call()
        ShadowDialog.reset()
        AppRunner.start(Intent(RuntimeEnvironment.getApplication(), HttpLogActivity::class.java))
        AppRunner.idle()
        assertEquals(emptyList<Pair<String, String>>(), entries(ShadowDialog.getLatestDialog()))
    }

    @Test
    fun b_logWindowListsTheLastCallsWithTheApiConsoleOpen() {
        PrefUtils.putBoolean("KEY_OPEN_API_CONSOLE", true)
        val app = RuntimeEnvironment.getApplication()
        ShadowSettings.setCanDrawOverlays(true)
        val service = Robolectric.setupService(HttpLogService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(app, HttpLogService::class.java),
            ComponentName(app, HttpLogService::class.java), service.onBind(null))
        // the first logged call starts the window's service; the last ten calls after it are listed,
        // newest first
        call()
        AppRunner.idle()
        for (code in 1..11) call(code)
        // the service's floating button opens the window and hides until it closes
        ShadowDialog.reset()
        val button = HttpLogService.getFloatView(service).findViewById<View>(R.id.zn_sdk_common_http_log_window_float_btn)
        button.performClick()
        AppRunner.idle()
        assertEquals(View.INVISIBLE, button.visibility)
        val entries = entries(ShadowDialog.getLatestDialog())
        assertEquals(10, entries.size)
        val (request, response) = entries[0]
        assertTrue(request, request.contains("--> GET ${System.getProperty("train.server")}learn-login/checkOpt.do?"))
        assertTrue(request, request.contains("optValue=11&"))
        assertTrue(response, response.contains("<-- 200 OK ${System.getProperty("train.server")}learn-login/checkOpt.do?"))
        assertTrue(entries[9].first, entries[9].first.contains("optValue=2&"))
    }

    @Test
    fun mobileVerificationPassesWithTheSmsCodeSentAfterTheImageCaptcha() {
        val (screen, popup) = openMobileVerification(MOBILE)
        // the bound number, masked
        assertEquals("+86 138****0001", screen.findViewById<TextView>(R.id.zn_sdk_mobile_text).text.toString())
        assertNull(ShadowToast.getTextOfLatestToast())
        enterCaptcha(popup, server.zn.captchas.getValue(MOBILE).text)
        AppRunner.waitFor { !popup.isShowing }
        val code = server.zn.codes.getValue(MOBILE).text
        // the resend button waits for the countdown
        assertFalse(screen.findViewById<View>(R.id.zn_sdk_resend_sms).isEnabled)
        val input = screen.findViewById<GridPasswordView>(R.id.zn_sdk_password_view)
        val complete = screen.findViewById<View>(R.id.zn_sdk_complete_button)

        input.setText(if (code == "000000") "111111" else "000000")
        complete.performClick()
        AppRunner.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误或已过期", ShadowToast.getTextOfLatestToast())
        val app = RuntimeEnvironment.getApplication()
        assertNull(shadowOf(app).nextStartedActivity)

        input.setText(code)
        complete.performClick()
        AppRunner.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(app).nextStartedActivity
        assertEquals("com.pingan.course.module.ai.face.activity.FaceCaptureCheckActivity", next.component!!.className)
        assertEquals(code, next.getStringExtra(AIMobileVerifyActivity.KEY_VERIFY_CODE))
        assertEquals(MOBILE, next.getStringExtra(AIMobileVerifyActivity.KEY_PHONE_NUMBER))
        assertEquals(2, next.getIntExtra(AIMobileVerifyActivity.KEY_VERIFY_FROM, 0))
        assertFalse(server.zn.codes.containsKey(MOBILE))
    }
}
