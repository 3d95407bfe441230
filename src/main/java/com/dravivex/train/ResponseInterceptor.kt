/*
 * Declares the hooks an OkHttp interceptor delegates to: rebuilding the outgoing request,
 * post-processing a response under an optional tag, and decoding a body through a Gson
 * TypeAdapter. The response and parse hooks may throw IOException.
 */
package com.dravivex.train

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

interface ResponseInterceptor {
    @Throws(IOException::class)
    fun <T> parseBody(pm: TypeAdapter<T>, navigator: Gson, body: ResponseBody): T

    @Throws(IOException::class)
    fun interceptResponse(tag: String?, chain: Interceptor.Chain, response: Response): Response

    fun buildRequest(
        chain: Interceptor.Chain,
        original: Request
    ): Request
}
