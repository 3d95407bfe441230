package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.Resource
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.h9

/**
 * 忽略结果的观察者
 */
object IgnoreResultObserver : h9<Resource<BaseResp<Any>>> {
    /**
     * Every emission is discarded, including loading and error states.
     */
    override fun a(value: Resource<BaseResp<Any>>) {
    }
}
