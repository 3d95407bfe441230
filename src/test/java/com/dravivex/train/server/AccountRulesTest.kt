/*
 * Checks rules the sign-in flows rest on, against the local server. The SMS code needs four digits
 * and a wrong one only raises a toast; the number 10000000000 leads to a password screen whose eye
 * box reveals the text; a token the server refuses clears the stored login and opens login; and
 * the company helpers pick unbound and current companies.
 */
package com.dravivex.train.server

import android.content.Intent
import android.text.method.HideReturnsTransformationMethod
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import com.dravivex.train.AppRunner
import com.dravivex.train.KeyValueStore
import com.dravivex.train.R
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.commonview.edittext.EhrInputView
import com.dravivex.train.mpublic.mvvm.model.login.CompanyListZipper
import com.dravivex.train.mpublic.mvvm.model.login.CurrentCompanySaver
import com.dravivex.train.mpublic.mvvm.ui.login.CompanyChangeActivity
import com.dravivex.train.mpublic.mvvm.ui.login.LoginActivity
import com.dravivex.train.mpublic.mvvm.ui.login.LoginMsgActivity
import com.dravivex.train.server.AccountJobsTest.Companion.asked
import com.dravivex.train.server.AccountJobsTest.Companion.waitForScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** Rules the account jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest : ServerTest() {


    @Test
    fun smsCodeOfFourDigitsOnlyAndAWrongOneIsRefused() {
        // The phone number arrives as the "phone" extra, as the previous screen would pass it.
        val screen = AppRunner.start(Intent(RuntimeEnvironment.getApplication(), LoginMsgActivity::class.java).putExtra("phone", "13800000001"))
        val next = screen.findViewById<Button>(R.id.pubBtnNext)!!
        screen.findViewById<EhrInputView>(R.id.pubEivSmsCode)!!.edittext.setText("123")
        AppRunner.idle()
        // Three digits leave the next button disabled.
        assertFalse(next.isEnabled)
        screen.findViewById<EhrInputView>(R.id.pubEivSmsCode)!!.edittext.setText("1234")
        AppRunner.idle()
        next.performClick()
        AppRunner.waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("wrong or expired verification code", ShadowToast.getTextOfLatestToast())
        // A refused code starts no further screen.
        assertNull(asked())
    }

    @Test
    fun theReviewerNumberOpensThePasswordLoginThatTakesOnlyTheReviewerAccount() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        login.get().findViewById<EditText>(R.id.pubEditPhone)!!.setText("10000000000")
        AppRunner.idle()
        login.get().findViewById<Button>(R.id.pubBtnNext)!!.performClick()
        val screen = AppRunner.next()!!
        val password = screen.findViewById<EhrInputView>(R.id.pubEivPassword)!!
        // the eye box shows the password while it is checked
        password.findViewById<CheckBox>(R.id.view_cb_password_show).performClick()
        // HideReturnsTransformationMethod shows the typed characters as plain text.
        assertTrue(password.edittext.transformationMethod is HideReturnsTransformationMethod)
        password.edittext.setText("AUDIT_PASSWORD")
        AppRunner.idle()
        screen.findViewById<Button>(R.id.pubBtnSubmit)!!.performClick()
        // The toast is read straight after the click with no wait, so the refusal must be shown
        // before performClick returns.
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast())
        // This controller is not tracked in a list, so the test destroys it itself.
        login.destroy()
    }

    @Test
    fun aRefusedSessionLogsOut() {
        // The server refuses this token, so the first server call from the screen below sends the
        // app back to login.
        KeyValueStore.put("accessToken", "expired")
        KeyValueStore.put("loginSuccess", true)
        AppRunner.start(Intent(RuntimeEnvironment.getApplication(), CompanyChangeActivity::class.java))
        waitForScreen(LoginActivity::class.java)
        assertEquals(LoginActivity::class.java.name, asked())
        // After the refusal the stored token is empty and the login flag is false.
        assertEquals("", KeyValueStore.getString("accessToken"))
        assertFalse(KeyValueStore.getBoolean("loginSuccess"))
    }

    @Test
    fun companiesNotBoundAreOfferedAndTheCurrentOneIsKept() {
        // Builds a company whose number, name and ids all come from one label; for example "2"
        // gives emp_id "E2".
        fun company(no: String, current: Boolean = false) = CompanyBean(no, no, "E$no", "E$no", "S$no", current, true, "")
        // Given all companies and the bound ones, the offered unbound list drops "2" and keeps the
        // rest in order: "1", "3".
        val offered = CompanyListZipper.apply(listOf(company("1"), company("2"), company("3")), listOf(company("2")))
        assertEquals(listOf("1", "3"), offered.unBindCompany.map { it.company_no })
        // The company flagged current, here "2", is the one saved as currentCompanyInfo.
        CurrentCompanySaver.apply(listOf(company("1"), company("2", current = true)))
        assertEquals("E2", KeyValueStore.getParcelable("currentCompanyInfo", CompanyBean::class.java)!!.emp_id)
    }
}
