package com.eltafen.common.mvvm.app

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 描 述: Mvvm模式 只分发一次事件的LiveData
 */

class SingleLiveEvent<T> : MutableLiveData<T>() {

    /**
     * Set true in setValue and taken by the first wrapped observer through compareAndSet, so each value
     * reaches at most one observer.
     */
    private val pending = AtomicBoolean(false)

    @MainThread
    @Suppress("NON_TAIL_RECURSIVE_CALL")
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        hasActiveObservers()

        // Observe the internal MutableLiveData
        super.observe(owner, Observer<T> { t ->
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        pending.set(true)
        super.setValue(t)
    }
}
