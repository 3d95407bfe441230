/*
 * Builds an RxJava Observable from a view's clicks. The ViewClickListener created per subscription
 * is both the view's click listener and the observer's Disposable. Disposing it detaches the
 * listener on the main thread.
 */
package com.dravivex.train

import android.view.View
import com.jakewharton.rxbinding4.internal.checkMainThread
import io.reactivex.rxjava3.android.MainThreadDisposable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

/**
 * Emits [Unit] for every click on [view]; the click listener is removed when the subscription is disposed.
 */
class ViewClickObservable(
    private val view: View,
): Observable<Unit>() {

    override fun subscribeActual(observer: Observer<in Unit>) {
        // Off the main thread, checkMainThread reports an error to the observer, and no listener
        // is installed.
        if(!checkMainThread(observer)) return
        val lis = ViewClickListener(view, observer)
        observer.onSubscribe(lis)
        // This replaces any click listener already on the view, and onDispose clears the listener
        // whatever was set later.
        view.setOnClickListener(lis)
    }

    internal class ViewClickListener(
        private val view: View,
        private val observer: Observer<in Unit>): MainThreadDisposable(), View.OnClickListener {
        override fun onClick(v: View) {
            if(!isDisposed) {
                observer.onNext(Unit)
            }
        }

        override fun onDispose() = view.setOnClickListener(null)
    }

}
