/*
 * A shared observer that accepts every Resource result and ignores it, for calls whose outcome
 * needs no handling.
 */
package com.dravivex.train.browser.mvvm.ui

import androidx.lifecycle.Observer
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.http.BaseResp

/**
 * 忽略结果的观察者
 */
object IgnoreResultObserver : Observer<Resource<BaseResp<Any>>> {
    override fun onChanged(value: Resource<BaseResp<Any>>) {
    }
}
