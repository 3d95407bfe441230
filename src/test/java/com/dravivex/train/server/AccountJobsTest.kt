/*
 * Runs SMS sign-in, WeChat sign-in, joining a company and switching companies through the real
 * screens against the local test server, then checks which screen the app asked for next and what
 * the server's store and KeyValueStore hold. WeChat sign-in is simulated by delivering an auth
 * response to the app the way WeChat's SDK does, and SMS sign-in solves the slider captcha with
 * the puzzle offset the server recorded. Each test starts with no current company stored, and
 * every login screen opened through openLogin is destroyed afterwards.
 */
package com.dravivex.train.server

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.captcha.DragImageView
import com.dravivex.train.AppRunner
import com.dravivex.train.KeyValueStore
import com.dravivex.train.R
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.commonview.edittext.EhrInputView
import com.dravivex.train.mpublic.mvvm.ui.login.CompanyChangeActivity
import com.dravivex.train.mpublic.mvvm.ui.login.CompanyJoinActivity
import com.dravivex.train.mpublic.mvvm.ui.login.LoginActivity
import com.dravivex.train.mvvm.ui.MainActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The account jobs through their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest : ServerTest() {

    /**
     * Helpers shared with AccountRulesTest and BrowserJobsTest, which import them.
     */
    companion object {

        /** The activity the app asked for last. */
        fun asked(): String? = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className

        /**
         * Polls up to ten seconds of real time for the newest screen asked for to be [screen]; it
         * does not fail on time-out, so callers assert afterwards.
         */
        fun waitForScreen(screen: Class<*>) = AppRunner.waitFor(10000) { asked() == screen.name }

        /** WeChat's answer to the app's auth request, sent the way WeChat sends it. */
        fun wechatAnswers(code: String) {
            // SendAuth.Resp writes the code into the bundle, and the token key entry is added
            // alongside it.
            val bundle = Bundle()
            SendAuth.Resp().apply { this.code = code }.toBundle(bundle)
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token")
            // The message is addressed to this app's package with the sendresp content, so it
            // arrives as an activity start that next() then runs.
            MMessageActV2.send(RuntimeEnvironment.getApplication(), MMessageActV2.Args().apply {
                targetPkgName = "com.dravivex.train"
                content = "weixin://sendresp"
                this.bundle = bundle
            })
            AppRunner.next()
        }
    }

    /**
     * Controllers of every login screen opened by openLogin, kept so closeLogins can destroy them
     * after each test.
     */
    private val logins = mutableListOf<ActivityController<LoginActivity>>()

    private fun openLogin(): LoginActivity =
        Robolectric.buildActivity(LoginActivity::class.java).setup().also { logins += it }.get()

    @Before
    fun loggedOut() = KeyValueStore.remove("currentCompanyInfo")

    /** Destroyed, the login screens leave EventBus. */
    @After
    fun closeLogins() = logins.forEach { it.destroy() }

    /**
     * The company the app stored as current, or null when none is stored.
     */
    private fun currentCompany() = KeyValueStore.getParcelable("currentCompanyInfo", CompanyBean::class.java)

    @Test
    fun smsLogin() {
        val login = openLogin()
        login.findViewById<EditText>(R.id.pubEditPhone).setText("13800000001")
        AppRunner.idle()
        login.findViewById<Button>(R.id.pubBtnNext).performClick()
        val screen = AppRunner.next()!!
        val input = screen.findViewById<EhrInputView>(R.id.pubEivSmsCode)
        // System.out is redirected because the SMS code is read from printed output; the finally
        // block restores the console even if a step fails.
        val console = System.out
        val printed = ByteArrayOutputStream()
        System.setOut(PrintStream(printed, true))
        try {
            // Clearing the puzzles leaves only the one created by this tap, so single() below
            // finds it.
            server.captcha.puzzles.clear()
            input.rightTextView.performClick()
            // The slider is the drag view's second child; the test waits for it to be enabled
            // before moving it.
            val slider = ShadowDialog.getLatestDialog().findViewById<DragImageView>(R.id.dialogDragView).getChildAt(1) as SeekBar
            AppRunner.waitFor { slider.isEnabled }
            val x = server.captcha.puzzles.values.single().x
            // Maps the piece's pixel offset onto the slider: the piece can travel WIDTH minus
            // PIECE pixels, spread over 0..max, so for example an offset of 100 on a travel of 200
            // with max 100 gives progress 50.
            slider.progress = Math.round(x * slider.max / (Captcha.WIDTH - Captcha.PIECE).toFloat())
            // Ends the drag through the listener, as lifting the finger off the slider would.
            shadowOf(slider).onSeekBarChangeListener.onStopTrackingTouch(slider)
            AppRunner.waitFor { printed.toString().contains("code for") }
        } finally {
            System.setOut(console)
        }
        // The code is the run of digits printed after this phone number.
        input.edittext.setText(Regex("code for 13800000001: (\\d+)").find(printed.toString())!!.groupValues[1])
        AppRunner.idle()
        screen.findViewById<Button>(R.id.pubBtnNext).performClick()
        waitForScreen(MainActivity::class.java)
        assertEquals(MainActivity::class.java.name, asked())
        // The stored current company must be the employee record the server lists as the user's
        // current one.
        assertEquals(server.store.users["13800000001"]!!.currentEmployee, currentCompany()!!.emp_id)
    }

    @Test
    fun wechatLogin() {
        openLogin()
        wechatAnswers("wxzhang-1")
        waitForScreen(MainActivity::class.java)
        assertEquals(MainActivity::class.java.name, asked())
        // a WeChat user without a phone number (96) is asked for one: login again, WeChat mode (8)
        wechatAnswers("wxnobody")
        waitForScreen(LoginActivity::class.java)
        // 4 is only the default when the start type extra is missing.
        assertEquals(8, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getIntExtra("pub_start_type", 4))
    }

    @Test
    fun companyJoin() {
        openLogin()
        wechatAnswers("wxli") // bound to no company yet (48)
        waitForScreen(CompanyJoinActivity::class.java)
        val screen = AppRunner.next()!!
        // Polls until the join button exists among the screen's views before clicking it.
        AppRunner.waitFor { screen.findViewById<Button>(R.id.pubJoinCom) != null }
        screen.findViewById<Button>(R.id.pubJoinCom).performClick()
        waitForScreen(MainActivity::class.java)
        assertEquals(MainActivity::class.java.name, asked())
        // After joining, the server binds the user to both C002 and C003, and the stored current
        // company is employee E2002.
        assertEquals(setOf("C002", "C003"), server.store.users["13800000002"]!!.bound)
        assertEquals("E2002", currentCompany()!!.emp_id)
    }

    @Test
    fun companyChange() {
        // A second bound company gives the switch screen at least two rows to choose from.
        server.store.users["13800000001"]!!.bound.add("C002")
        openLogin()
        wechatAnswers("wxzhang-2")
        waitForScreen(MainActivity::class.java)
        // The switch screen is started directly and pending starts from the login are cleared, so
        // asked() later reports only what the switch caused.
        val screen = AppRunner.start(android.content.Intent(RuntimeEnvironment.getApplication(), CompanyChangeActivity::class.java))
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        val list = screen.findViewById<RecyclerView>(R.id.pubRvCompany)
        AppRunner.waitFor { list.childCount >= 2 }
        // The second row holds the other company; the test waits until the stored employee id
        // changes to it.
        list.getChildAt(1).performClick()
        AppRunner.waitFor { currentCompany()!!.emp_id == "E2001" }
        assertEquals("City Transit", currentCompany()!!.company_name)
        assertEquals(MainActivity::class.java.name, asked())
    }
}
