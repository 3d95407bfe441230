package com.dravivex.train

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The H5 page's script bridge and web view client. The page's script calls
 * `JsInvokeDispatcher.invoke(handlerName, data)`; the message goes, on the main thread, to the
 * handler registered under that name, or else to the default handler. No handler answers the page,
 * so none gets a callback.
 */
class JsInvokeDispatcher(context: Context, private val defaultHandler: JsMessageHandler) : WebViewClient() {

    fun interface JsMessageHandler {
        fun handleJsMessage(data: Any?, callback: JSCallback?)
    }

    /** An answer to the page's script. */
    interface JSCallback

    private val handlers = mutableMapOf<String, JsMessageHandler>()
    private val mainThread = Handler(Looper.getMainLooper())

    fun register(name: String, handler: JsMessageHandler) {
        handlers[name] = handler
    }

    /** Makes this bridge reachable from the scripts of [webView]'s pages. */
    fun setWebView(webView: WebView) {
        webView.addJavascriptInterface(this, "JsInvokeDispatcher")
    }

    @JavascriptInterface
    fun invoke(handlerName: String, data: String?) {
        mainThread.post { (handlers[handlerName] ?: defaultHandler).handleJsMessage(data, null) }
    }
}
