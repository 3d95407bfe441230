package com.dravivex.train.server

import android.app.Activity
import android.content.Intent
import com.dravivex.train.AppRunner
import com.dravivex.train.KeyValueStore
import com.dravivex.train.mpublic.mvvm.ui.home.plan.OnlineLearnListActivity
import com.dravivex.train.mpublic.mvvm.ui.home.plan.TrainPlanListActivity
import com.dravivex.train.mvvm.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The home tab's plan lists (job 11), opened from the main screen as the home tab opens them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest : ServerTest() {


    /** A stored, valid login of a seeded user, as the login screens leave it. */
    @Before
    fun loggedIn() {
        KeyValueStore.put("isNotFirstStart", true)
        KeyValueStore.put("loginSuccess", true)
        KeyValueStore.put("accessToken", server.store.login("13800000001", null).token)
        KeyValueStore.put("tokenExpiration", (System.currentTimeMillis() + 60_000).toString())
    }

    private fun assertShows(text: String, start: (Activity) -> Unit) {
        start(AppRunner.start(Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)))
        val screen = AppRunner.next()!!
        AppRunner.waitFor(10000) { AppRunner.texts(screen.window.decorView).contains(text) }
        assertTrue(AppRunner.texts(screen.window.decorView).toString(), AppRunner.texts(screen.window.decorView).contains(text))
    }

    @Test
    fun trainPlanListOpensOnTheCurrentPlans() = assertShows("Forklift Practical") { TrainPlanListActivity.start(it) }

    @Test
    fun onlineLearnListOpensOnThePlansInProgress() = assertShows("Driver Onboarding") { OnlineLearnListActivity.start(it) }
}
