/*
 * Model base that can observe a lifecycle, plus an empty destroy hook for subclasses to override.
 */
package com.eltafen.common.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dravivex.train.Destroyable

/**
 * 描 述: Model基类
 */
@Suppress("unused")
open class BaseModel : Destroyable, LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy(owner: LifecycleOwner) {
        // Unregisters here so the owner's lifecycle stops holding this model.
        owner.lifecycle.removeObserver(this)
    }

    override fun onDestroy() {

    }
}
