/*
 * Lifecycle callbacks that act only when an activity is created: router injection for activities
 * that opt in, then swipe setup for those that enable it, with every other callback left empty.
 */
package com.dravivex.train

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Activity 生命周期的默认回调
 */
class ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    /**
     * Router injection needs both Injectable and needsInjection() true; swipe setup needs
     * Layoutable with isSwipeEnabled. The other callbacks do nothing.
     */
    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // ARouter's inject fills @Autowired fields from the extras the activity was started with;
        // this runs from the activity's super.onCreate, so code after that call can read them.
        if (activity is Injectable && activity.needsInjection()) {
            ARouter.getInstance().inject(activity)
        }
        if (activity is Layoutable){
            if (activity.isSwipeEnabled()){
                activity.initSwipe()
            }
        }
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, savedInstanceState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
