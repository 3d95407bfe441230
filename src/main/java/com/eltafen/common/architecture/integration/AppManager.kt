/*
 * A process-wide singleton list of activities in the order they were added, with the last one as
 * the top. Every method that reads or changes the list is synchronized on the instance, and
 * getActivityList returns a copy. The kill methods only call finish, so an activity stays listed
 * until removeActivity is called for it.
 */
package com.eltafen.common.architecture.integration

import android.app.Activity
import android.app.Application

/**
 * The stack of created activities, kept by [ActivityLifecycleHandler].
 */
class AppManager private constructor() {
    private val activities = ArrayList<Activity>()
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }

    @Synchronized
    fun addActivity(activity: Activity) {
        // A duplicate is ignored, so an activity added twice appears once.
        if (!activities.contains(activity)) activities.add(activity)
    }

    @Synchronized
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    @Synchronized
    fun getActivityList(): List<Activity> = ArrayList(activities)

    @Synchronized
    fun getTopActivity(): Activity? = activities.lastOrNull()

    /** Finishes every activity of the given class. */
    @Synchronized
    fun killActivity(activityClass: Class<*>) {
        activities.filter { it.javaClass == activityClass }.forEach { it.finish() }
    }

    @Synchronized
    fun killAll() {
        // Iterates a copy, so the loop survives removeActivity being called during it.
        activities.toList().forEach { it.finish() }
    }

    /** Finishes every activity and ends the process. */
    fun appExit() {
        killAll()
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    companion object {
        private val instance = AppManager()

        @JvmStatic
        fun getAppManager(): AppManager = instance
    }
}
