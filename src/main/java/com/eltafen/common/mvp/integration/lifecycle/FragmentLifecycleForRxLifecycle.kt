/*
 * Forwards each FragmentManager lifecycle callback, as the matching FragmentEvent, into the
 * Subject that the fragment itself provides, so RxLifecycle bindings on that fragment can end at a
 * chosen event. Only fragments that implement FragmentLifecycleable are touched: every callback
 * checks the type before it fetches the subject, and other fragments are ignored. The callbacks
 * run only once they are registered with a FragmentManager, and events reach the subject in the
 * order FragmentManager calls them.
 */
package com.eltafen.common.mvp.integration.lifecycle

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dravivex.train.FragmentLifecycleable
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.subjects.Subject

/**
 * 将 Fragment 的生命周期事件转发给 RxLifecycle 使用的 Subject
 */
class FragmentLifecycleForRxLifecycle : FragmentManager.FragmentLifecycleCallbacks() {

    /**
     * The unchecked cast throws if the fragment is null or does not implement
     * FragmentLifecycleable, so callers must test the type first, as every callback here does.
     */
    fun getLifecycleSubject(fragment: Fragment?): Subject<FragmentEvent> {
        return (fragment as FragmentLifecycleable).provideLifecycleSubject()
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        if (f is FragmentLifecycleable) {
            getLifecycleSubject(f).onNext(FragmentEvent.ATTACH)
        }
    }

    /**
     * CREATE_VIEW is emitted from the activity-created callback, not from a view-created one, so
     * bindings waiting for it fire at that point.
     */
    override fun onFragmentActivityCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        if (f is FragmentLifecycleable) {
            getLifecycleSubject(f).onNext(FragmentEvent.CREATE_VIEW)
        }
    }

    /**
     * Declared after the attach and activity-created handlers, but FragmentManager reports
     * creation before activity creation, so CREATE still reaches the subject before CREATE_VIEW.
     */
    override fun onFragmentCreated(fm: FragmentManager, f: Fragment, savedInstanceState: Bundle?) {
        if (f is FragmentLifecycleable) {
            getLifecycleSubject(f).onNext(FragmentEvent.CREATE)
        }
    }

    override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleable) {
            getLifecycleSubject(f).onNext(FragmentEvent.START)
        }
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleable) {
            getLifecycleSubject(f).onNext(FragmentEvent.RESUME)
        }
    }

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleable) {
            getLifecycleSubject(f).onNext(FragmentEvent.PAUSE)
        }
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleable) {
            getLifecycleSubject(f).onNext(FragmentEvent.STOP)
        }
    }

    /**
     * DESTROY_VIEW is emitted before DESTROY, so view-scoped subscriptions end before
     * fragment-scoped ones.
     */
    override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleable) {
            getLifecycleSubject(f).onNext(FragmentEvent.DESTROY_VIEW)
        }
    }

    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleable) {
            getLifecycleSubject(f).onNext(FragmentEvent.DESTROY)
        }
    }

    override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
        if (f is FragmentLifecycleable) {
            getLifecycleSubject(f).onNext(FragmentEvent.DETACH)
        }
    }
}
