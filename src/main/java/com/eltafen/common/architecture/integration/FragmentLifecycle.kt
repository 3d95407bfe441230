/*
 * Acts only once registered on a FragmentManager. Only fragments that implement IFragment get
 * injection, EventBus registration and initData, while the destroy step applies to every fragment.
 */
package com.eltafen.common.architecture.integration

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dravivex.train.ActivityLifecycleHandler
import com.dravivex.train.IFragment
import com.dravivex.train.obtainAppComponentFromContext
import org.greenrobot.eventbus.EventBus

/**
 * Runs the [IFragment] hooks: component injection and EventBus registration as the fragment is
 * created, [IFragment.initData] once its activity is created.
 */
class FragmentLifecycle : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        if (f is IFragment) {
            // Injection comes first, so injected fields are set before any event or initData
            // reaches the fragment.
            f.injectComponent(f.requireContext().obtainAppComponentFromContext())
            if (f.isEventBusEnabled() && ActivityLifecycleHandler.hasSubscriber(f)) EventBus.getDefault().register(f)
        }
    }

    override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        if (f is IFragment) f.initData(savedInstanceState)
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        // Checked on the bus rather than on IFragment, so any fragment registered with the default
        // bus is unregistered here, and a fragment that was never registered is skipped.
        if (EventBus.getDefault().isRegistered(f)) EventBus.getDefault().unregister(f)
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {}
}
