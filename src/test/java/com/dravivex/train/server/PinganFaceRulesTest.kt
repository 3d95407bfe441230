/*
 * Checks the refusals and limits of the pingan SDK's face screens. The cases are a face that
 * doesn't match the card holder, a card without its picture, a covered face, an unregistered
 * mobile, a face check that sees no face, when the live home skips the check, and the daily limit
 * on putting off the collection. setUp logs in with a front camera, stores MOBILE as the user's
 * mobile, clears the server's collected faces and login phones and requires face login. The
 * screens are closed after each test. Screens are started, faces taken and the SDK's dialogs found
 * by their text through PinganFaceJobsTest's companion helpers.
 */
package com.dravivex.train.server

import android.app.Activity
import android.view.View
import com.dravivex.train.AppRunner
import com.dravivex.train.KeyValueStore
import com.dravivex.train.server.GxJobsTest.Companion.click
import com.dravivex.train.server.GxJobsTest.Companion.handFrames
import com.dravivex.train.server.GxJobsTest.Companion.nextScreen
import com.dravivex.train.server.PinganFaceJobsTest.Companion.MOBILE
import com.dravivex.train.server.PinganFaceJobsTest.Companion.dialog
import com.dravivex.train.server.PinganFaceJobsTest.Companion.enterLiveHome
import com.dravivex.train.server.PinganFaceJobsTest.Companion.host
import com.dravivex.train.server.PinganFaceJobsTest.Companion.liveHomeOpened
import com.dravivex.train.server.PinganFaceJobsTest.Companion.passMobileCheck
import com.dravivex.train.server.PinganFaceJobsTest.Companion.takeFace
import com.pingan.base.activity.DetailActivity
import com.pingan.common.core.R
import com.pingan.component.data.account.LoginBusiness
import com.pingan.course.module.ai.face.activity.FaceCaptureVerifyActivity
import com.pingan.course.module.ai.face.activity.FaceCollectionActivity
import com.pingan.course.module.ai.face.activity.LiveHomeFaceCollectionActivity
import com.pingan.course.module.ai.face.utils.FaceConstant
import com.pingan.course.module.ai.mobile.CodeVerifyFragment
import com.pingan.jar.utils.DeviceIdUtils
import com.pingan.jar.utils.PrefUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The rules the pingan SDK's face screens rest on, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PinganFaceRulesTest : ServerTest() {

    @Before
    fun setUp() {
        GxJobsTest.loggedInWithFrontCamera()
        KeyValueStore.put("user_mobile", MOBILE)
        server.znFace.collected.clear()
        server.znFace.loginPhones.clear()
        // Face login is required here, so a test where the live home should open without any face
        // on file must switch it off itself.
        server.znFace.requireFaceLogin = true
    }

    @After
    fun tearDown() = GxJobsTest.closeScreens()

    @Test
    fun theIdCardCheckSendsSomeoneElseBackToTheCard() {
        // Same card number as the matching test in PinganFaceJobsTest but a different holder name,
        // so the check ends in the info error dialog rather than success.
        FaceCaptureVerifyActivity.start(host(), "450102199003071238", "Li Na", 5, 1, "identity/a.jpg", null)
        val (_, capture) = nextScreen()
        takeFace(capture)
        dialog(R.string.zn_sdk_ai_face_verify_info_error_tip).findViewById<View>(R.id.zn_sdk_tv_positive).performClick()
        // The positive button of the info error sends the capture back with the go-to-ID-card
        // result, and nothing is recorded as verified.
        assertEquals(FaceCaptureVerifyActivity.RESULT_CODE_GO_ID_CARD, shadowOf(capture).resultCode)
        assertFalse(server.znFace.verified.containsKey("450102199003071238"))
    }

    @Test
    fun anIdCardCheckWithoutTheCardsPictureMayBeTakenAgain() {
        // No picture is stored under identity/b.jpg when the check runs, so it fails with the
        // normal error, not the info error, and the screen stays for another try.
        FaceCaptureVerifyActivity.start(host(), "450102199003071238", "Zhang Wei", 5, 1, "identity/b.jpg", null)
        val (_, capture) = nextScreen()
        takeFace(capture)
        dialog(R.string.zn_sdk_ai_face_verify_normal_error_tip).findViewById<View>(R.id.zn_sdk_tv_positive).performClick()
        // once the card's picture is on file, the face taken again passes
        server.zn.identityImages["identity/b.jpg"] = byteArrayOf(1)
        // With a stop condition that never holds, handFrames feeds its whole run of frames for the
        // retake instead of stopping at a shown result.
        handFrames(capture) { false }
        AppRunner.idle(500)
        click(capture, R.id.zn_sdk_save_tv)
        dialog(R.string.zn_sdk_ai_real_name_verify_success_tips).findViewById<View>(R.id.zn_sdk_tv_negative).performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(capture).resultCode)
    }

    @Test
    fun aFaceSeenCoveredHaltsTheCaptureUntilTheTipIsConfirmed() {
        FaceCaptureVerifyActivity.start(host(), "450102199003071238", "Zhang Wei", 5, 1, "identity/a.jpg", null)
        val (_, capture) = nextScreen()
        // The same start as takeFace, stopped before any frames are handed, so the tip can be
        // injected first.
        click(capture, R.id.zn_sdk_start_capture_button)
        AppRunner.waitFor(8000) { capture.findViewById<View>(R.id.zn_sdk_guide_layout).visibility == View.GONE }
        val result = capture.findViewById<View>(R.id.zn_sdk_result_layout)
        // the detector's tip on the first check after the start
        (capture as FaceCollectionActivity).onDetectTips(FaceConstant.TIP_FACE_COVERED)
        handFrames(capture) { result.isShown }
        // The first round of frames did not bring up the result: the cover tip halted the capture.
        assertFalse(result.isShown)
        // Only after the cover tip dialog is dismissed with its negative button does the second
        // round of frames reach the result.
        dialog(R.string.zn_sdk_ai_face_detect_cover_tip_content).findViewById<View>(R.id.zn_sdk_tv_negative).performClick()
        handFrames(capture) { result.isShown }
        assertTrue(result.isShown)
    }

    @Test
    fun theFaceOfAMobileNotRegisteredIsNotCollected() {
        // A mobile with no account. passMobileCheck still passes, since it calls onVerifySuccess
        // directly, so the refusal comes from the face collection itself.
        KeyValueStore.put("user_mobile", "13900000009")
        enterLiveHome(host())
        val (_, capture) = passMobileCheck()
        takeFace(capture)
        // exiting the failed collection closes it, and the live home stays shut
        dialog(R.string.zn_sdk_face_capture_failed_dialog_content).findViewById<View>(R.id.zn_sdk_tv_negative).performClick()
        // The collection screen finishes, the server holds no face, and no live home is started.
        assertTrue(capture.isFinishing)
        assertTrue(server.znFace.faces.isEmpty())
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun aFaceCheckThatSeesNoFaceForTenSecondsOffersTheSmsCheck() {
        // A face collected for this device sends the live home to the face check screen, as in
        // PinganFaceJobsTest. No frames are handed here, so the check never sees a face.
        server.znFace.collected[DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication())] = MOBILE
        enterLiveHome(host())
        val (_, check) = nextScreen()
        // A 12 000 ms wait instead of the default 5000, to outlast the ten seconds without a face
        // that bring up the failure dialog.
        dialog(R.string.zn_sdk_face_capture_failed_dialog_content, 12_000).findViewById<View>(R.id.zn_sdk_tv_negative).performClick()
        assertTrue(check.isFinishing)
        // The check's negative button leads to the SMS check: a DetailActivity hosting
        // CodeVerifyFragment.
        val (_, sms) = nextScreen()
        assertTrue(sms is DetailActivity)
        assertTrue((sms as DetailActivity).fragment is CodeVerifyFragment)
    }

    @Test
    fun theLiveHomeOpensWithoutACheckOnTheLoginPhoneOrWhenNotRequired() {
        // First case: the device has a face on file and is also a login phone, so the live home is
        // entered with no check.
        val device = DeviceIdUtils.getDeviceId(RuntimeEnvironment.getApplication())
        server.znFace.collected[device] = MOBILE
        server.znFace.loginPhones.add(device)
        assertEquals(listOf("entered"), enterLiveHome(host()))
        // Second case: no face on file and face login not required, so the live home is again
        // entered directly.
        server.znFace.collected.clear()
        server.znFace.requireFaceLogin = false
        assertEquals(listOf("entered"), enterLiveHome(host()))
    }

    @Test
    fun theLiveHomesCollectionMayBePutOffThreeTimesADay() {
        // The give-up count key comes from the SDK. The interception key is per umid, and the test
        // resets it below to start a new day.
        val giveUps = LiveHomeFaceCollectionActivity.giveUpNumKey()
        val intercepted = "key_is_today_enter_face_collection_" + LoginBusiness.getInstance().umid

        // the first time a day asks for the face; putting it off still opens the live home, and counts
        assertEquals(listOf("intercepted"), enterLiveHome(host()))
        var (_, capture) = passMobileCheck()
        capture.onBackPressed()
        dialog(R.string.zn_sdk_ai_face_live_exit_tip).findViewById<View>(R.id.zn_sdk_tv_negative).performClick()
        assertTrue(liveHomeOpened())
        // One put-off sets the count to 1, and the live home still opened.
        assertEquals(1, PrefUtils.getInt2(giveUps, 0))
        // later the same day the live home opens without asking
        assertEquals(listOf("entered"), enterLiveHome(host()))

        // the next day, having put it off twice, the user is told it is the last time
        PrefUtils.putInt(giveUps, 2)
        // Resetting the stored interception value to 0 makes the next entry ask again, as the
        // first of a new day.
        PrefUtils.putLong(intercepted, 0L)
        enterLiveHome(host())
        capture = passMobileCheck().second
        capture.onBackPressed()
        dialog(R.string.zn_sdk_ai_face_live_last_exit_tip).findViewById<View>(R.id.zn_sdk_tv_negative).performClick()
        // From 2, one more put-off gives 3, and the last-exit tip is shown instead of the ordinary
        // exit tip.
        assertEquals(3, PrefUtils.getInt2(giveUps, 0))

        // past three times it asks every time, and leaving the collection keeps the live home shut
        PrefUtils.putInt(giveUps, 4)
        // With the count at 4 the entry is intercepted even on the same day as the earlier
        // interception.
        assertEquals(listOf("intercepted"), enterLiveHome(host()))
        capture = passMobileCheck().second
        capture.onBackPressed()
        // This exit tip is confirmed with its positive button. The collection finishes and no live
        // home start follows.
        dialog(R.string.zn_sdk_ai_exit_tip).findViewById<View>(R.id.zn_sdk_tv_positive).performClick()
        assertTrue(capture.isFinishing)
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }
}
