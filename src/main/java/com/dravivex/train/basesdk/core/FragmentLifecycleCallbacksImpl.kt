/*
 * Fragment lifecycle listener whose only active hook is on fragment creation. There it runs
 * ARouter field injection for fragments that implement Injectable and report that they need
 * injection. Every other callback is overridden with an empty body. FragmentManager is imported
 * under the alias FragmentLifecycles.
 */
package com.dravivex.train.basesdk.core

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager as FragmentLifecycles
import com.dravivex.train.Injectable
import com.alibaba.android.arouter.launcher.ARouter

class FragmentLifecycleCallbacksImpl :FragmentLifecycles.FragmentLifecycleCallbacks() {


    override fun onFragmentCreated(fm: FragmentLifecycles, f: Fragment, savedInstanceState: Bundle?) {
        // Both checks must pass; fragments that are not Injectable, or that return false from
        // needsInjection, are left untouched.
        if (f is Injectable) {
            if (f.needsInjection()) {
                // Runs in onFragmentCreated, so injected fields are set before the fragment's view
                // is created.
                ARouter.getInstance().inject(f)
            }
        }
    }

    override fun onFragmentActivityCreated(fm: FragmentLifecycles, f: Fragment, savedInstanceState: Bundle?) {
    }

    override fun onFragmentAttached(fm: FragmentLifecycles, f: Fragment, context: Context) {
    }

    override fun onFragmentDestroyed(fm: FragmentLifecycles, f: Fragment) {
    }

    override fun onFragmentDetached(fm: FragmentLifecycles, f: Fragment) {
    }

    override fun onFragmentPaused(fm: FragmentLifecycles, f: Fragment) {
    }

    override fun onFragmentResumed(fm: FragmentLifecycles, f: Fragment) {
    }

    override fun onFragmentSaveInstanceState(fm: FragmentLifecycles, f: Fragment, outState: Bundle) {
    }

    override fun onFragmentStarted(fm: FragmentLifecycles, f: Fragment) {
    }

    override fun onFragmentStopped(fm: FragmentLifecycles, f: Fragment) {
    }

    override fun onFragmentViewCreated(fm: FragmentLifecycles, f: Fragment, v: View, savedInstanceState: Bundle?) {
    }

    override fun onFragmentViewDestroyed(fm: FragmentLifecycles, f: Fragment) {
    }


}
