/*
 * Hooks activity creation and destruction. On creation it records the activity in AppManager and,
 * for Injectable activities, injects them and may register them with EventBus. It also attaches
 * fragment lifecycle callbacks to FragmentActivities. On destruction it removes the activity and
 * unregisters it from EventBus. The ConfigModule list in extras is taken out on the first call to
 * moduleFragmentLifecycles. That call fills the shared fragmentLifecycles list, and every later
 * activity reuses that list.
 */
package com.dravivex.train

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.eltafen.common.architecture.integration.AppManager
import com.eltafen.common.architecture.integration.FragmentLifecycle
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The framework's own activity callbacks: keeps the activity stack, injects each [Injectable]
 * activity's component as it is created, registers it on EventBus when it asks to and has a @Subscribe method, and hands the
 * fragment callbacks (the framework's and every [ConfigModule]'s) to its fragment manager.
 */
class ActivityLifecycleHandler(
    private val appManager: AppManager,
    private val application: Application,
    private val extras: ExtrasMap<String, Any>,
    private val fragmentLifecycle: FragmentLifecycle,
    private val fragmentLifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>
) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        appManager.addActivity(activity)
        if (activity is Injectable) {
            // Injection happens before EventBus registration, so injected fields are already set
            // when events can first reach the activity.
            activity.injectComponent(activity.obtainAppComponentFromContext())
            if (activity.isEventBusEnabled() && hasSubscriber(activity)) EventBus.getDefault().register(activity)
        }
        // A FragmentActivity that is not Injectable always gets the callbacks; an Injectable one
        // gets them only when useFragment() returns true.
        if (activity is FragmentActivity && (activity !is Injectable || activity.useFragment())) {
            val fm = activity.supportFragmentManager
            // The true flag makes the callbacks recursive, so fragments in child fragment managers
            // are reported as well.
            fm.registerFragmentLifecycleCallbacks(fragmentLifecycle, true)
            moduleFragmentLifecycles().forEach { fm.registerFragmentLifecycleCallbacks(it, true) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    private fun moduleFragmentLifecycles(): List<FragmentManager.FragmentLifecycleCallbacks> {
        // remove takes the modules out, so they are asked to inject callbacks only once. Later
        // calls find null and return the list that is already filled. @Synchronized keeps two
        // simultaneous first calls from both injecting.
        val modules = extras.remove(CacheKeys.keepKey(ConfigModule::class.java.name)) as List<ConfigModule>?
        modules?.forEach { it.injectFragmentLifecycle(application, fragmentLifecycles) }
        return fragmentLifecycles
    }

    override fun onActivityDestroyed(activity: Activity) {
        appManager.removeActivity(activity)
        // The activity's registered state is checked here instead of being remembered, because
        // registration depended on isEventBusEnabled and hasSubscriber at creation.
        if (EventBus.getDefault().isRegistered(activity)) EventBus.getDefault().unregister(activity)
    }

    companion object {
        /** EventBus takes only subscribers with at least one @Subscribe method. */
        @JvmStatic
        fun hasSubscriber(subscriber: Any): Boolean {
            var type: Class<*>? = subscriber.javaClass
            // The walk stops at the first class whose name starts with "android", which also
            // covers androidx. Example: MyActivity → BaseActivity →
            // androidx.fragment.app.FragmentActivity checks only the first two.
            while (type != null && !type.name.startsWith("android")) {
                // declaredMethods lists only the methods each class itself declares, so the
                // superclass loop is what finds @Subscribe methods that are inherited.
                if (type.declaredMethods.any { it.isAnnotationPresent(Subscribe::class.java) }) return true
                type = type.superclass
            }
            return false
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
