package com.dravivex.train.basesdk.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.rxjava3.core.Observable

/**
 * Ends the stream (and disposes its subscription) when [owner] reaches [untilEvent], so a running
 * timer or request never calls back into a destroyed screen.
 */
fun <T : Any> Observable<T>.trainAutoDispose(
    owner: LifecycleOwner,
    untilEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY
): Observable<T> = takeUntil(Observable.create<Lifecycle.Event> { emitter ->
    val observer = LifecycleEventObserver { _, event ->
        if (event == untilEvent) emitter.onNext(event)
    }
    owner.lifecycle.addObserver(observer)
    emitter.setCancellable { owner.lifecycle.removeObserver(observer) }
})
