package com.dravivex.train

import android.app.Activity
import android.app.Application
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Runs the app the way the system would: starts the manifest's launcher activity, and starts each
 * activity that a screen asks for, as the system would.
 */
object AppRunner {

    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(intent)
    }

    fun start(intent: Intent): Activity = build(intent).get()

    /** Builds and sets up the screen that [intent] names, as [start] does, and hands back its controller. */
    fun build(intent: Intent): ActivityController<out Activity> {
        installProviders()
        // the system starts only what the manifest declares: this throws NameNotFoundException otherwise
        RuntimeEnvironment.getApplication().packageManager.getActivityInfo(intent.component!!, 0)
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private var providersOf: Application? = null

    /** Creates the manifest's content providers once per application, as the system does when the app's process starts. */
    private fun installProviders() {
        val app = RuntimeEnvironment.getApplication()
        if (providersOf === app) return
        providersOf = app
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.buildContentProvider(Class.forName(it.name).asSubclass(ContentProvider::class.java)).create(it)
        }
    }

    /** Lets the main looper run for [millis] of its clock. */
    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main looper until [done], for at most [timeoutMillis] of real time (for work on other threads). */
    fun waitFor(timeoutMillis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!done() && System.currentTimeMillis() < end) {
            idle(10)
            Thread.sleep(10)
        }
        idle()
    }

    /** Starts the activity the app asked for last, or returns null when it asked for none. */
    fun next(): Activity? {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric hands out the newest first
        val intent: Intent? = shadowOf(app).nextStartedActivity
        shadowOf(app).clearNextStartedActivities()
        return intent?.let { start(it) }
    }

    /** The texts of the visible text views under [view]. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
