/*
 * Wraps an OkHttp WebSocket in an Observable that retries on failure. Each subscription opens its
 * own socket, and listener events become WebSocketInfo items. A failure emits a reconnect item and
 * then an error, which retryWhen turns into a new subscription and a new socket after the
 * configured delay. A server close completes the stream with no retry.
 */
package com.eltafen.train.common.websocket

import android.util.Log
import io.reactivex.rxjava3.core.Observable
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString

/**
 * WebSockets as Observables, over OkHttp's WebSocket.
 */
object RxWebSocket {
    /**
     * Defaults: a new OkHttpClient, no logging, and a one-second reconnect delay.
     */
    private var config = Config.Builder().build()

    @JvmStatic
    fun setConfig(config: Config) {
        this.config = config
    }

    /**
     * Connects to url on subscribe and emits its events. When the connection fails it emits a
     * reconnect event and connects again after the configured interval; it completes when the
     * server closes the socket, and disposing closes it.
     */
    @JvmStatic
    fun get(url: String): Observable<WebSocketInfo> {
        // Captured when get is called, so a later setConfig affects only observables made after
        // it.
        val config = config
        return Observable.create<WebSocketInfo> { emitter ->
            val socket = config.client.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
                override fun onOpen(webSocket: WebSocket, response: Response) {
                    log(config, "open $url")
                    emitter.onNext(WebSocketInfo(webSocket, isOnOpen = true))
                }

                override fun onMessage(webSocket: WebSocket, text: String) {
                    emitter.onNext(WebSocketInfo(webSocket, stringMsg = text))
                }

                override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
                    emitter.onNext(WebSocketInfo(webSocket, byteStringMsg = bytes))
                }

                override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                    // Answers the server's close with the same code, so the socket can reach
                    // onClosed and complete the stream.
                    webSocket.close(code, null)
                }

                override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                    log(config, "closed $url: $code $reason")
                    emitter.onComplete()
                }

                override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                    log(config, "failed $url: $t")
                    emitter.onNext(WebSocketInfo(webSocket, isOnReconnect = true))
                    // tryOnError drops the error without throwing once the emitter is disposed.
                    emitter.tryOnError(t)
                }
            })
            emitter.setCancellable { socket.close(1000, null) }
        }.retryWhen { errors ->
            errors.flatMap { Observable.timer(config.reconnectInterval, config.reconnectIntervalUnit) }
        }
    }

    private fun log(config: Config, message: String) {
        if (config.showLog) Log.d(config.logTag, message)
    }
}
