package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.ErrorDispatcher
import com.dravivex.train.Logger
import com.dravivex.train.basesdk.util.logout
import com.dravivex.train.browser.R
import com.hjq.toast.ToastUtils

/**
 * Ignores both source and info, so every error routed here shows the timeout toast and logs out.
 */
object LoginTimeoutHandler : ErrorDispatcher.ErrorListener {
    override fun handle(source: Any?, info: ErrorDispatcher.ErrorInfo) {
        Logger.d("webview - logout")
        ToastUtils.show(R.string.sdk_login_timeout)
        logout()
    }
}
