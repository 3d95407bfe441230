package com.dravivex.train.server

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dravivex.train.AppRunner
import com.dravivex.train.KeyValueStore
import com.dravivex.train.browser.mvvm.ui.BrowserActivity
import com.dravivex.train.mvvm.ui.MainActivity
import com.dravivex.train.server.GxJobsTest.Companion.click
import com.dravivex.train.server.GxJobsTest.Companion.handFrames
import com.dravivex.train.server.GxJobsTest.Companion.nextScreen
import com.pingan.base.service.ServiceManager
import com.pingan.common.core.R
import com.pingan.course.module.ai.face.activity.FaceCaptureCheckActivity
import com.pingan.course.module.ai.face.activity.FaceCaptureLoginActivity
import com.pingan.course.module.ai.face.activity.FaceCaptureVerifyActivity
import com.pingan.course.module.ai.face.activity.FaceSettingsActivity
import com.pingan.course.module.ai.face.activity.LiveHomeFaceCollectionActivity
import com.pingan.course.module.ai.face.interceptor.LifeFaceInterceptor
import com.pingan.course.module.ai.mobile.AIMobileVerifyActivity
import com.pingan.course.module.ai.mobile.MobileVerifyContract
import com.pingan.jar.utils.DeviceIdUtils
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

/**
 * The pingan SDK's face screens, each started by the intent the SDK builds, capturing the
 * face the run hands the camera and checking it with the stand-in server. Native graphics: the
 * face is encoded as a real JPEG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PinganFaceJobsTest : ServerTest() {

    @Before
    fun setUp() {
        GxJobsTest.loggedInWithFrontCamera()
        KeyValueStore.put("user_mobile", MOBILE)
        server.znFace.collected.clear()
        server.znFace.loginPhones.clear()
        server.zn.identityImages["identity/a.jpg"] = byteArrayOf(1)
    }

    @After
    fun tearDown() = GxJobsTest.closeScreens()

    companion object {
        const val MOBILE = "13800000001"

        /** The main screen, as the host the SDK's screens are started from. */
        fun host(): Activity = AppRunner.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).also {
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        }

        /**
         * The mobile check the SDK opens before a collection, passed as its SMS code check passes
         * it (that check is PinganJobsTest's): the collection screen it starts next.
         */
        fun passMobileCheck(): Pair<Intent, Activity> {
            val (intent, mobile) = nextScreen()
            assertEquals(AIMobileVerifyActivity::class.java.name, intent.component!!.className)
            (mobile as MobileVerifyContract.IActivity).onVerifySuccess("123456", null)
            return nextScreen()
        }

        /** Takes the face on a collection screen: its guide's button, the countdown, the camera's frames, save. */
        fun takeFace(capture: Activity) {
            click(capture, R.id.zn_sdk_start_capture_button)
            AppRunner.waitFor(8000) { capture.findViewById<View>(R.id.zn_sdk_guide_layout).visibility == View.GONE }
            handFrames(capture) { capture.findViewById<View>(R.id.zn_sdk_result_layout).isShown }
            click(capture, R.id.zn_sdk_save_tv)
        }

        /** Waits for the dialog showing [content] and returns it. */
        fun dialog(content: Int, timeoutMillis: Long = 5000): Dialog {
            val text = RuntimeEnvironment.getApplication().getString(content)
            AppRunner.waitFor(timeoutMillis) { ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.zn_sdk_tv_content)?.text?.toString() == text }
            val dialog = ShadowDialog.getLatestDialog()
            assertEquals(text, dialog.findViewById<TextView>(R.id.zn_sdk_tv_content).text.toString())
            return dialog
        }

        /**
         * Asks the face interceptor to enter the live home (a screen of the host, here the main
         * screen's intent marked "live"); what it answers lands in the returned list.
         */
        fun enterLiveHome(host: Activity): List<String> {
            val answers = mutableListOf<String>()
            val liveHome = Intent(host, MainActivity::class.java).putExtra("tab", "live")
            LifeFaceInterceptor.checkFaceEnterLiveHome(host, liveHome, object : LifeFaceInterceptor.FaceCheckCallback {
                override fun onInterceptor() { answers.add("intercepted") }
                override fun onSuccess() { answers.add("entered") }
                override fun onFail() { answers.add("failed") }
            })
            AppRunner.waitFor { answers.isNotEmpty() }
            return answers
        }

        /** Whether the host's live home was opened (the next screen started). */
        fun liveHomeOpened(): Boolean {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            AppRunner.waitFor { app.peekNextStartedActivity() != null }
            return app.nextStartedActivity?.getStringExtra("tab") == "live"
        }
    }

    @Test
    fun aFaceCollectedAfterTheMobileCheckTurnsFaceSignInOn() {
        ServiceManager.getInstance().faceService.startFaceCollection(null, host(), FaceCaptureCheckActivity::class.java.name,
            true, "", "人脸采集", true, "9", 0)
        val (_, capture) = passMobileCheck()
        takeFace(capture)
        dialog(R.string.zn_sdk_face_capture_success_dialog_content).findViewById<View>(R.id.zn_sdk_tv_positive).performClick()
        assertTrue(server.znFace.faces.containsKey(MOBILE))
        val (_, settings) = nextScreen()
        assertTrue(settings is FaceSettingsActivity)
        assertTrue(settings.findViewById<View>(R.id.zn_sdk_check_iv).isSelected)
        // its help page opens in the app's browser
        System.setProperty("train.url.FACE_HELP", "${System.getProperty("train.server")}help/face.html")
        click(settings, R.id.zn_sdk_title_right)
        val help = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(BrowserActivity::class.java.name, help.component!!.className)
        assertEquals(System.getProperty("train.url.FACE_HELP"), help.getStringExtra("url"))
    }

    @Test
    fun aFaceMatchingTheIdCardHolderIsVerified() {
        FaceCaptureVerifyActivity.start(host(), "450102199003071238", "Zhang Wei", 5, 1, "identity/a.jpg", null)
        val (_, capture) = nextScreen()
        takeFace(capture)
        dialog(R.string.zn_sdk_ai_real_name_verify_success_tips).findViewById<View>(R.id.zn_sdk_tv_negative).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(capture).resultCode)
        assertTrue(server.znFace.verified.containsKey("450102199003071238"))
    }

    @Test
    fun theLiveHomeAsksForAFaceFirstAndOpensOnceItIsCollected() {
        assertEquals(listOf("intercepted"), enterLiveHome(host()))
        val (_, capture) = passMobileCheck()
        assertTrue(capture is LiveHomeFaceCollectionActivity)
        takeFace(capture)
        dialog(R.string.zn_sdk_face_capture_success_dialog_content).findViewById<View>(R.id.zn_sdk_tv_positive).performClick()
        assertTrue(liveHomeOpened())
        assertTrue(server.znFace.faces.containsKey(MOBILE))
    }

    @Test
    fun onANewPhoneTheLiveHomeChecksTheFaceOnFile() {
        val device = DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication())
        server.znFace.collected[device] = MOBILE
        assertEquals(listOf("intercepted"), enterLiveHome(host()))
        val (_, check) = nextScreen()
        assertTrue(check is FaceCaptureLoginActivity)
        handFrames(check) { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertTrue(liveHomeOpened())
    }
}
