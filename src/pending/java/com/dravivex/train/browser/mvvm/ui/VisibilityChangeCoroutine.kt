package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.RequestFactory
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.browser.mvvm.model.entity.H5RequestBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Notifies the page of a visibility change through the JS bridge.
 */
suspend fun notifyVisibilityChange(fragment: TrainWebViewFragment, hidden: Boolean) {
    val resp = BaseResp<Any>()
    val data = mutableMapOf<String, Any>().apply {
        put("hidden", hidden)
    }
    val raw = RequestFactory.create(
        resp,
        H5RequestBean("ehr://module/visibilitychange", data),
    )
    // Only the bridge call moves to Dispatchers.Main; the request is built on the caller's
    // dispatcher.
    withContext(Dispatchers.Main) {
        fragment.getJsBridgeOf().callHandler<Any>("requestCallBack", raw)
    }
}
