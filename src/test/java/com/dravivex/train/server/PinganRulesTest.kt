package com.dravivex.train.server

import android.view.View
import com.dravivex.train.AppRunner
import com.dravivex.train.server.PinganJobsTest.Companion.enterCaptcha
import com.dravivex.train.server.PinganJobsTest.Companion.openMobileVerification
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the pingan mobile verification rests on: the image captcha's refusals. */
@RunWith(RobolectricTestRunner::class)
class PinganRulesTest : ServerTest() {

    companion object {
        @AfterClass
        @JvmStatic
        fun noRsaKey() {
            System.clearProperty("train.rsa.key")
        }
    }

    /**
     * Opens the verification for [mobile], enters [captcha] (null: the right one) and waits for the
     * answer; returns the error the popup shows (null: none) and whether it is still open.
     */
    private fun answer(mobile: String, captcha: String?): Pair<String?, Boolean> {
        val (_, popup) = openMobileVerification(mobile)
        enterCaptcha(popup, captcha ?: server.zn.captchas.getValue(mobile).text)
        AppRunner.waitFor { popup.errorView.visibility == View.VISIBLE || !popup.isShowing }
        return (if (popup.errorView.visibility == View.VISIBLE) popup.errorView.text.toString() else null) to popup.isShowing
    }

    @Test
    fun aWrongImageCaptchaKeepsThePopupOpenAndSendsNoCode() {
        val (error, showing) = answer(PinganJobsTest.MOBILE, "1111")
        assertEquals("图形验证码错误或已过期，请刷新后重新输入", error)
        assertTrue(showing)
        assertFalse(server.zn.codes.containsKey(PinganJobsTest.MOBILE))
        // the captcha is gone after one try
        assertFalse(server.zn.captchas.containsKey(PinganJobsTest.MOBILE))
    }

    @Test
    fun aNumberWithNoAccountGetsNoCode() {
        val (error, showing) = answer("13900000009", null)
        assertEquals("该手机号未注册", error)
        assertTrue(showing)
        assertFalse(server.zn.codes.containsKey("13900000009"))
    }
}
