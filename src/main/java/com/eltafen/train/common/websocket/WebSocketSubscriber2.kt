package com.eltafen.train.common.websocket

import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.lang.reflect.ParameterizedType
import okhttp3.WebSocket
import okio.ByteString

/**
 * Subscribes to [RxWebSocket.get] and hands on each event: the open socket, each text message read
 * from JSON as T (the subclass's type argument), binary messages, reconnects and the close.
 */
abstract class WebSocketSubscriber2<T> : Observer<WebSocketInfo> {
    private val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    abstract fun onMessage(entity: T)

    open fun onOpen(webSocket: WebSocket) {}

    open fun onMessage(bytes: ByteString) {}

    open fun onReconnect() {}

    open fun onClose() {}

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(info: WebSocketInfo) {
        when {
            info.isOnOpen -> onOpen(info.webSocket)
            info.stringMsg != null -> onMessage(Gson().fromJson<T>(info.stringMsg, type))
            info.byteStringMsg != null -> onMessage(info.byteStringMsg)
            info.isOnReconnect -> onReconnect()
        }
    }

    override fun onError(e: Throwable) {
        onClose()
    }

    override fun onComplete() {
        onClose()
    }
}
