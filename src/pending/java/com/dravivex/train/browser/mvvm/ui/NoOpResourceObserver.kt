/*
 * A shared observer for BaseResp results that accepts every emission, including null, and does
 * nothing.
 */
package com.dravivex.train.browser.mvvm.ui

import androidx.lifecycle.Observer
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.http.BaseResp

object NoOpResourceObserver : Observer<Resource<BaseResp<Any?>>> {
    override fun onChanged(resource: Resource<BaseResp<Any?>>?) {
        // result is ignored
    }
}
