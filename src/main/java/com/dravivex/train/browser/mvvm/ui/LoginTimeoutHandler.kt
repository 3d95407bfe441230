package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.JsInvokeDispatcher
import com.dravivex.train.Logger
import com.dravivex.train.basesdk.util.logout
import com.dravivex.train.browser.R
import com.hjq.toast.ToastUtils

/**
 * Ignores the message, so every logout call from the page shows the timeout toast and logs out.
 */
object LoginTimeoutHandler : JsInvokeDispatcher.JsMessageHandler {
    override fun handleJsMessage(data: Any?, callback: JsInvokeDispatcher.JSCallback?) {
        Logger.d("webview - logout")
        ToastUtils.show(R.string.sdk_login_timeout)
        logout()
    }
}
