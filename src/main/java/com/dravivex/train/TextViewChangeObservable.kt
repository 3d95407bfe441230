/*
 * Emits a TextView's text as an RxBinding InitialValueObservable: initialValue supplies the
 * current text, then every onTextChanged callback pushes the new sequence. Each subscription
 * creates one TextWatcherDisposable that is both the watcher and the observer's Disposable, so
 * disposing it removes that watcher from the view.
 */
package com.dravivex.train

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import com.jakewharton.rxbinding4.InitialValueObservable

import io.reactivex.rxjava3.android.MainThreadDisposable

class TextViewChangeObservable(private val view: TextView) : InitialValueObservable<CharSequence>() {

    override val initialValue: CharSequence
        get() = view.text

    override fun subscribeListener(observer: io.reactivex.rxjava3.core.Observer<in CharSequence>) {
        val listener = TextWatcherDisposable(view, observer)
        // onSubscribe runs before the watcher is added, so the observer can dispose before any
        // text event arrives.
        observer.onSubscribe(listener)
        view.addTextChangedListener(listener)
    }

    private class TextWatcherDisposable(
        private val view: TextView,
        private val observer: io.reactivex.rxjava3.core.Observer<in CharSequence>
    ) : MainThreadDisposable(), TextWatcher {

        override fun onDispose() {
            view.removeTextChangedListener(this)
        }

        override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            if (!isDisposed) {
                observer.onNext(charSequence)
            }
        }

        override fun afterTextChanged(editable: Editable) {

        }
    }
}
