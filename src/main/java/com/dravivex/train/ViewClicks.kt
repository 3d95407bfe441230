/*
 * Extension that exposes a view's clicks as an Observable of Unit, backed by ViewClickObservable.
 */
package com.dravivex.train

import android.view.View

import androidx.annotation.CheckResult

import io.reactivex.rxjava3.core.Observable

/**
 *View点击事件流
 */
@CheckResult
fun View.clicks(): Observable<Unit> {
    return ViewClickObservable(this)
}
