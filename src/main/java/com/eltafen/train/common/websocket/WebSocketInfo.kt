package com.eltafen.train.common.websocket

import okhttp3.WebSocket
import okio.ByteString

/**
 * One event of a socket from [RxWebSocket.get]: it opened, a text or binary message came, or the
 * connection failed and a reconnect follows.
 */
data class WebSocketInfo(
    val webSocket: WebSocket,
    val stringMsg: String? = null,
    val byteStringMsg: ByteString? = null,
    val isOnOpen: Boolean = false,
    val isOnReconnect: Boolean = false
)
