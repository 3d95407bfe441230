package com.dravivex.train.server

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.train.AppRunner
import com.dravivex.train.KeyValueStore
import com.dravivex.train.R
import com.dravivex.train.Resource
import com.dravivex.train.TestSettings
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.mpublic.mvvm.ui.home.HomeFragmentTwo
import com.dravivex.train.mvvm.ui.MainActivity
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The home tab (job 11) against the stand-in server: its data, the voucher check and the update check. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    companion object {
        lateinit var server: TrainServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = TrainServer()
            TestSettings.pointAt(server.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopServer() = server.stop()
    }

    /** A stored, valid login of a seeded user, as the login screens leave it. */
    @Before
    fun loggedIn() {
        KeyValueStore.put("isNotFirstStart", true)
        KeyValueStore.put("loginSuccess", true)
        KeyValueStore.put("accessToken", server.store.login("13800000001", null).token)
        KeyValueStore.put("tokenExpiration", (System.currentTimeMillis() + 60_000).toString())
    }

    private fun openHome(): Pair<MainActivity, HomeFragmentTwo> {
        val main = AppRunner.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)) as MainActivity
        AppRunner.waitFor { main.supportFragmentManager.fragments.any { it is HomeFragmentTwo } }
        val home = main.supportFragmentManager.fragments.first { it is HomeFragmentTwo } as HomeFragmentTwo
        val list = home.requireView().findViewById<RecyclerView>(com.dravivex.train.mpublic.R.id.pubRecyclerContent)
        AppRunner.waitFor(10000) { (list.adapter?.itemCount ?: 0) > 2 && server.training.devices.isNotEmpty() }
        return main to home
    }

    private fun <T> result(data: LiveData<Resource<T>>): Resource<T> {
        AppRunner.waitFor { data.value?.isLoading == false }
        return data.value!!
    }

    private fun shownTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { AppRunner.texts(it.window!!.decorView) }

    @Test
    fun homeShowsTheServersArrangementsAndCounts() {
        val (main, _) = openHome()
        val texts = AppRunner.texts(main.window.decorView)
        assertTrue(texts.toString(), texts.contains("Safe Driving Basics"))
        assertTrue(texts.toString(), texts.contains("Monthly Safety Briefing"))
        // badges: courses in progress (K001, K002), live lessons not ended, current training plans
        val header = main.findViewById<RecyclerView>(com.dravivex.train.mpublic.R.id.pubRecyclerContent).getChildAt(0)
        assertEquals(listOf("培训计划", "1", "在线学习", "2", "直播课程", "1"), AppRunner.texts(header))
        assertEquals("android", (server.training.devices.single() as Map<*, *>)["platform"])
        // the training-plan shortcut opens the plan list on its current plans
        header.findViewById<android.view.View>(com.dravivex.train.mpublic.R.id.pubIvOfflineTrain).performClick()
        val plans = AppRunner.next()!!
        AppRunner.waitFor(10000) { AppRunner.texts(plans.window.decorView).contains("Forklift Practical") }
        assertTrue(AppRunner.texts(plans.window.decorView).toString(), AppRunner.texts(plans.window.decorView).contains("Forklift Practical"))
    }

    @Test
    fun voucherCheckRefusalIsAnError() {
        val (_, home) = openHome()
        val refused = result(home.viewModel!!.checkVoucher("K002", "P001", "V9999"))
        assertTrue(refused.isError)
        assertEquals(1, (refused.error as ApiException).code)
        assertEquals("认证失败", (refused.error as ApiException).displayMessage)
        assertTrue(result(home.viewModel!!.checkVoucher("K002", "P001", "V1001")).data.data)
    }

    @Test
    fun updateCheckShowsADialogOnlyForANewerBuild() {
        openHome()
        assertFalse(shownTexts().toString(), shownTexts().contains("发现新版本"))

        server.training.switches["GN2002"] = """{"result":true,"build":210518113,"ver":"2.3.1","force_update":false,""" +
            """"download_url":"http://127.0.0.1/app.apk","update_message":"Fixes"}"""
        openHome()
        assertTrue(shownTexts().toString(), shownTexts().containsAll(listOf("发现新版本", "Fixes")))
    }
}
