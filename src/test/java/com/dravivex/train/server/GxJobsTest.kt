package com.dravivex.train.server

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.hardware.Camera
import android.view.View
import android.view.ViewGroup
import com.dravivex.train.AppRunner
import com.dravivex.train.KeyValueStore
import com.dravivex.train.basesdk.util.GxRegulatoryUtils
import com.dravivex.train.mvvm.ui.MainActivity
import com.pingan.course.module.ai.R
import com.pingan.course.module.ai.face.views.cameraview.impl.PreviewCallback
import com.pingan.course.module.ai.face.views.cameraview.surfaceview.CameraSurfaceView
import com.pingan.course.module.ai.regulatoryplatform.activity.CheckInClassErrorActivity
import com.pingan.course.module.ai.regulatoryplatform.activity.RegulatoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowCamera

/**
 * The regulatory (GX) check, started from the main screen as the tabs start it, through
 * its screens to the callback, against the stand-in platform. Native graphics: the captured face
 * is encoded as a real JPEG.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GxJobsTest : ServerTest() {

    @Before
    fun setUp() = loggedInWithFrontCamera()

    @After
    fun tearDown() = closeScreens()

    companion object {
        private val screens = mutableListOf<ActivityController<out Activity>>()

        /** Destroys the screens a test opened, as the system does once they finish (their animations end with them). */
        fun closeScreens() {
            screens.reversed().forEach { it.pause().stop().destroy() }
            screens.clear()
        }

        /** A stored, valid login (for the main screen), the camera permission and a front camera. */
        fun loggedInWithFrontCamera() {
            KeyValueStore.put("isNotFirstStart", true)
            KeyValueStore.put("loginSuccess", true)
            KeyValueStore.put("accessToken", server.store.login("13800000001", null).token)
            KeyValueStore.put("tokenExpiration", (System.currentTimeMillis() + 60_000).toString())
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
            ShadowCamera.addCameraInfo(0, Camera.CameraInfo().apply { facing = Camera.CameraInfo.CAMERA_FACING_FRONT; orientation = 270 })
        }

        /** Takes the face on the capture screen [capture]: its guide's button, the countdown, the camera's frames, save. */
        fun captureFace(capture: Activity) {
            click(capture, R.id.zn_sdk_start_capture_button)
            AppRunner.waitFor(8000) { capture.findViewById<View>(R.id.zn_sdk_guide_layout).visibility == View.GONE }
            handFrames(capture) { capture.findViewById<View>(R.id.zn_sdk_result_layout).isShown }
            click(capture, R.id.zn_sdk_save_tv)
            AppRunner.waitFor { capture.isFinishing }
        }

        /** Starts the check from the main screen; the callbacks it gets land in the returned list. */
        fun startCheck(name: String, idCard: String, classCode: String): MutableList<Triple<Int, String, String>> {
            val results = mutableListOf<Triple<Int, String, String>>()
            val host = AppRunner.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java))
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
            GxRegulatoryUtils.startGxSdk(host, name, idCard, classCode) { code, message, token -> results.add(Triple(code, message, token)) }
            return results
        }

        /** Passes the real-name check the app started: its confirm, then the face captured. Returns the check's screen. */
        fun passCheck(): Activity {
            val (_, regulatory) = nextScreen()
            assertTrue(regulatory is RegulatoryActivity)
            click(regulatory, R.id.zn_sdk_confirm_tv)
            val (captureIntent, capture) = nextScreen()
            captureFace(capture)
            shadowOf(regulatory).receiveResult(captureIntent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
            return regulatory
        }

        /** Waits for the screen the app starts next, and starts it. */
        fun nextScreen(): Pair<Intent, Activity> {
            val app = shadowOf(RuntimeEnvironment.getApplication())
            AppRunner.waitFor { app.peekNextStartedActivity() != null }
            val intent = app.nextStartedActivity
            val screen = AppRunner.build(intent)
            screens.add(screen)
            return intent to screen.get()
        }

        fun click(screen: Activity, id: Int) {
            AppRunner.waitFor { screen.findViewById<View>(id)?.isShown == true }
            screen.findViewById<View>(id).performClick()
            AppRunner.idle()
        }

        /** Hands [screen] camera frames (grey NV21 pictures of the preview's size), as its camera would, until [done]. */
        fun handFrames(screen: Activity, done: () -> Boolean) {
            val preview = screen.findViewById<ViewGroup>(R.id.zn_sdk_frame_layout).getChildAt(0) as CameraSurfaceView
            val frame = ByteArray(preview.cameraWidth * preview.cameraHeight * 3 / 2) { 0x70 }
            for (i in 0 until 40) {
                if (done()) return
                (screen as PreviewCallback).onPreviewFrame(frame)
                AppRunner.idle()
            }
        }
    }

    @Test
    fun aPersonInTheClassPassesTheRealNameCheckAndGetsTheToken() {
        val results = startCheck("Zhang Wei", "450102199003071238", "GX-K002")
        val regulatory = passCheck()

        // the result page, which ends the check with the platform's token when its countdown runs out
        AppRunner.waitFor { results.isNotEmpty() }
        val token = server.regulatory.tokens["450102199003071238|GX-K002"]
        assertEquals(listOf(Triple(0, "passed", token)), results)
        assertTrue(server.regulatory.realNames.containsKey("450102199003071238"))
        assertTrue(regulatory.isFinishing)
    }

    @Test
    fun aPersonNotInTheClassGetsTheErrorScreen() {
        val results = startCheck("Li Na", "450303198511124562", "GX-K002")
        val (_, error) = nextScreen()
        assertTrue(error is CheckInClassErrorActivity)
        val tip = "身份证号450303198511124562不在培训班GX-K002的学员名单中"
        assertTrue(AppRunner.texts(error.window.decorView).contains(tip))
        error.onBackPressed()
        assertEquals(listOf(Triple(-1, tip, "")), results)
    }
}
