/*
 * Checks the edge cases of the regulatory check, reusing GxJobsTest's setup, teardown and screen
 * helpers. Each test logs in with a front camera, starts the check with startCheck, and collects
 * its callbacks as triples of code, message and token; closeScreens destroys whatever nextScreen
 * built. One test calls RegulatoryManager directly to map ID card types to platform codes. The
 * others drive dialogs and screens and compare the callbacks: code -1 comes with a refusal message
 * and -2 with a cancel.
 */
package com.dravivex.train.server

import android.view.View
import android.widget.TextView
import com.dravivex.train.AppRunner
import com.dravivex.train.server.GxJobsTest.Companion.captureFace
import com.dravivex.train.server.GxJobsTest.Companion.click
import com.dravivex.train.server.GxJobsTest.Companion.nextScreen
import com.dravivex.train.server.GxJobsTest.Companion.startCheck
import com.pingan.course.module.ai.R
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager
import com.pingan.course.module.ai.regulatoryplatform.activity.CheckInClassErrorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The rules the regulatory (GX) check rests on, against the stand-in platform. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GxRulesTest : ServerTest() {

    @Before
    fun setUp() = GxJobsTest.loggedInWithFrontCamera()

    @After
    fun tearDown() = GxJobsTest.closeScreens()

    @Test
    fun idCardTypesMapToThePlatformsCodes() {
        // Each card type maps to a three-digit code, and both 1 and 2 map to "010".
        val codes = mapOf(2 to "010", 4 to "090", 8 to "030", 16 to "100", 32 to "035", 64 to "000", 1 to "010")
        // configUserInfo sets the type on the shared manager, which is read back at once, so each
        // key's result comes from its own call.
        val mapped = codes.keys.associateWith {
            RegulatoryManager.getInstance().configUserInfo(it, "Zhang Wei", "450102199003071238")
            RegulatoryManager.getInstance().idCardType
        }
        assertEquals(codes, mapped)
    }

    @Test
    fun withoutAnIdCardOrAClassCodeThePlatformIsNotAsked() {
        val noIdCard = startCheck("Zhang Wei", "", "GX-K002")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("身份证号为空，无法进行监管认证", dialog.findViewById<TextView>(R.id.zn_sdk_tv_content).text.toString())
        // With an empty ID card only a dialog shows and no screen is started, so the platform is
        // never reached.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity())
        // The positive button sends the -1 callback with the dialog's own message.
        dialog.findViewById<View>(R.id.zn_sdk_tv_positive).performClick()
        assertEquals(listOf(Triple(-1, "身份证号为空，无法进行监管认证", "")), noIdCard)

        // An empty class code still starts a screen, the class error one.
        val noClass = startCheck("Zhang Wei", "450102199003071238", "")
        val (_, error) = nextScreen()
        assertTrue(error is CheckInClassErrorActivity)
        error.findViewById<View>(R.id.zn_sdk_title_left_iv).performClick()
        // The message then has nothing where the class code would be.
        assertEquals(listOf(Triple(-1, "身份证号450102199003071238不在培训班的学员名单中", "")), noClass)
    }

    @Test
    fun aFailedFaceStepCountsDownTheAttemptsLeft() {
        // the name is not the one on record for the ID card: the platform refuses the face and counts it
        val misnamed = startCheck("Zhang W", "450102199003071238", "GX-K002")
        val (_, regulatory) = nextScreen()
        click(regulatory, R.id.zn_sdk_confirm_tv)
        val (captureIntent, capture) = nextScreen()
        captureFace(capture)
        shadowOf(regulatory).receiveResult(captureIntent, shadowOf(capture).resultCode, shadowOf(capture).resultIntent)
        // After one refused face, the page shows that 2 attempts remain.
        AppRunner.waitFor { AppRunner.texts(regulatory.window.decorView).contains("认证未通过，您还有2次机会") }
        assertTrue(AppRunner.texts(regulatory.window.decorView).contains("认证未通过，您还有2次机会"))
        // retrying goes back to the real-name step; leaving it cancels the check
        click(regulatory, R.id.zn_sdk_confirm_tv)
        AppRunner.waitFor { AppRunner.texts(regulatory.window.decorView).contains("开始实名认证") }
        regulatory.onBackPressed()
        assertEquals(listOf(Triple(-2, "已取消监管认证", "")), misnamed)

        // with no attempts left the check ends on the result page, the person's details shown and no retry
        server.regulatory.failures["450102199003071238|GX-K002"] = 3
        val spent = startCheck("Zhang Wei", "450102199003071238", "GX-K002")
        val (_, lastPage) = nextScreen()
        AppRunner.waitFor { AppRunner.texts(lastPage.window.decorView).contains("认证失败已达3次") }
        assertTrue(AppRunner.texts(lastPage.window.decorView).containsAll(listOf("认证失败已达3次", "Zhang Wei", "450102199003071238")))
        // The page has no confirm button, so no retry is offered.
        assertFalse(lastPage.findViewById<View>(R.id.zn_sdk_confirm_tv).isShown)
        lastPage.onBackPressed()
        // Leaving that page reports -2 with an empty message and an empty token.
        assertEquals(listOf(Triple(-2, "", "")), spent)
    }
}
