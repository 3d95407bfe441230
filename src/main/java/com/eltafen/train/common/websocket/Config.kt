package com.eltafen.train.common.websocket

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * How [RxWebSocket] connects: the OkHttp client, whether it logs (and under which tag), and how
 * long it waits before reconnecting after a failure.
 */
class Config private constructor(
    val client: OkHttpClient,
    val showLog: Boolean,
    val logTag: String,
    val reconnectInterval: Long,
    val reconnectIntervalUnit: TimeUnit
) {
    class Builder {
        private var client = OkHttpClient()
        private var showLog = false
        private var logTag = "RxWebSocket"
        private var reconnectInterval = 1L
        private var reconnectIntervalUnit = TimeUnit.SECONDS

        fun setClient(client: OkHttpClient) = apply { this.client = client }

        fun setShowLog(showLog: Boolean, logTag: String) = apply {
            this.showLog = showLog
            this.logTag = logTag
        }

        fun setReconnectInterval(interval: Long, unit: TimeUnit) = apply {
            reconnectInterval = interval
            reconnectIntervalUnit = unit
        }

        fun build() = Config(client, showLog, logTag, reconnectInterval, reconnectIntervalUnit)
    }
}
