package com.dravivex.train

import okhttp3.OkHttpClient

/**
 * Settings shared by the app's OkHttp clients, applied to a builder before the app's own timeouts
 * and interceptors. The app shares none beyond those, so the builder is returned as it came.
 */
class HttpClientHelper private constructor() {
    fun configure(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder

    companion object {
        private val instance = HttpClientHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
