/*
 * Reports a clock-in result to the web page: the request runs on the caller's dispatcher, and the
 * response then goes to the page's requestCallBack handler.
 */
package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.RequestFactory
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.browser.mvvm.model.entity.H5RequestBean
import com.dravivex.train.browser.mvvm.model.entity.ScanFaceVerifyResultBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun TrainWebViewFragment.noticeClockSuccessFrom(isSuccess: Boolean) {
    val resultData = RequestFactory.request(BaseResp<String>(), H5RequestBean("ehr://module/click_on_the_clock", ScanFaceVerifyResultBean(isSuccess)))
    // Switches to the main thread because the bridge calls into the WebView, which must be used
    // from the main thread.
    withContext(Dispatchers.Main) {
        getJsBridgeOf().callHandler("requestCallBack", resultData)
    }
}
