/*
 * Adjusts outgoing HTTP requests and inspects responses for the app's API layer. buildRequest
 * moves log uploads to the log host and adds auth, client and tracing headers. interceptResponse
 * logs each exchange, reports it to AnalyticsInterceptor and logs the user out on certain result
 * codes. parseBody turns a body into a typed value or a NetApiException. The stored accessToken
 * feeds the auth headers, and the x-request-id and x-request-uid headers set here are read back
 * from the response's request for analytics. Both response paths read resultCode through BaseResp,
 * but only parseBody throws on a failed result.
 */
package com.dravivex.train

import android.content.Context
import android.text.TextUtils
import com.eltafen.common.architecture.base.App
import com.dravivex.train.analytics.interceptor.AnalyticsInterceptor
import com.dravivex.train.basesdk.R
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.basesdk.util.LoganUtil
import com.dravivex.train.basesdk.util.baseUrl
import com.dravivex.train.basesdk.util.loganHostUrl
import com.dravivex.train.basesdk.util.logout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.hjq.toast.ToastUtils
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import kotlin.io.use
import kotlin.random.Random

class NetApiInterceptor(private val context: Context) : ResponseInterceptor {

    override fun buildRequest(chain: Interceptor.Chain, request: Request): Request {
        // The builder starts from chain.request(), while the log upload rewrite below takes its
        // URL from the request parameter.
        val originalRequest = chain.request()
        val builder = originalRequest.newBuilder();

        val baseUrlValue = baseUrl;
        val header = originalRequest.header("Download")
        val url = originalRequest.url
        // Only scheme, host and port are replaced, so the upload keeps its path and query; if
        // loganHostUrl does not parse, the URL is left unchanged.
        if (url.toString().contains("logan/upload.json")) {
            val httpUrl2 = loganHostUrl.toHttpUrlOrNull();
            httpUrl2?.let {
                val httpUrl =
                    request.url.newBuilder().scheme(it.scheme).host(it.host).port(it.port).build()
                builder.url(httpUrl)
            }
        } else if (TextUtils.isEmpty(header)) {
            if (!TextUtils.isEmpty(baseUrlValue)) {

            }
        }
        // With no stored token, neither auth header is sent; the uid header is derived from the
        // token alone, so every request with the same token carries the same uid.
        val accessToken = KeyValueStore.getString("accessToken")
        if (!TextUtils.isEmpty(accessToken)) {
            builder.addHeader("accesstoken", accessToken)
            builder.addHeader("x-request-uid", accessToken.encodeToMD5())
        }

        // addHeader appends rather than replaces, so a header already on the request is sent
        // twice. The request id hashes the current millis plus ":" plus a digit from 0 to 9, for
        // example "<millis>:7", so two requests in the same millisecond share an id one time in
        // ten.
        return builder.addHeader("Content-Type", "application/json;charset=UTF-8")
            .addHeader("versioncode", 210518112.toString())
            .addHeader("versionname", "2.3.0")
            .addHeader("os", "android")
            .addHeader("Single-Ended", "1")
            .addHeader(
                "x-request-id",
                (System.currentTimeMillis().toString() + ":" + Random.nextInt(0, 10)).encodeToMD5()
            ).build()
    }

    override fun interceptResponse(
        responseStr: String?,
        chain: Interceptor.Chain,
        originalResponse: Response
    ): Response {
        // A null body string skips logging, analytics and the logout checks entirely.
        if (responseStr == null) return originalResponse
        val application = context.applicationContext
        checkArgument(
            application is App,
            "%s must be implements %s",
            application.javaClass.simpleName,
            App::class.java.simpleName
        )
        // Missing headers become empty strings so analytics always gets a non-null id and uid.
        val requestId = originalResponse.request.header("x-request-id") ?: ""
        val requestUid = originalResponse.request.header("x-request-uid") ?: ""
        //用chain获得到一个request
        val request = chain.request()
        val requestBody = request.body
        // The request body is copied into a buffer to read it as UTF-8 text; a request without a
        // body gives an empty string.
        val buffer = Buffer()
        requestBody?.writeTo(buffer)
        val jsonParams = buffer.readUtf8()
        // Paths listed in IgnoredPaths are never logged; the request parameters are only included
        // for POST.
        if (!IgnoredPaths.paths.contains(originalResponse.request.url.encodedPath)) {
            val msg = buildString {
                append(originalResponse.request.url.encodedPath)
                if (originalResponse.request.method == "POST") {
                    append(",  request:")
                    append(jsonParams)
                }
                append(",  response:")
                append(responseStr)
            }
            LoganUtil.networkW(msg)
        }
        // Only HTTP-successful responses are parsed; if the JSON does not fit BaseResp or parses
        // to null, the response is returned without any analytics call.
        if (originalResponse.isSuccessful) {
            val baseResp = try {
                (context as App).getBuffer().getNavigator().fromJson(
                    responseStr,
                    BaseResp::class.java
                )
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
                null
            } ?: return originalResponse

            AnalyticsInterceptor.intercept(
                originalResponse.request.url.encodedPath,
                originalResponse.sentRequestAtMillis,
                originalResponse.receivedResponseAtMillis,
                requestId,
                requestUid,
                baseResp.resultCode.toString(),
                true
            )
            when {
                // These codes force logout(true), while 403 does so only when errorMsg contains
                // the agreed phrase; in every case the response itself is returned unchanged.
                baseResp.resultCode == 401 || baseResp.resultCode == 10202 ||
                        baseResp.resultCode == 10203 || baseResp.resultCode == 10206 -> {
                    logout(true)
                }

                baseResp.resultCode == 403 -> {
                    //与服务器协商，code = 403,error_msg='身份认证信息未提供' 用户信息过期
                    if (!TextUtils.isEmpty(baseResp.errorMsg)
                        && baseResp.errorMsg?.contains("身份认证信息未提供") == true
                    ) {
                        logout(true)
                    }
                }
            }
        } else {
            // A non-successful HTTP status is reported with an empty result code and false, with
            // no logout check.
            AnalyticsInterceptor.intercept(
                originalResponse.request.url.encodedPath,
                originalResponse.sentRequestAtMillis,
                originalResponse.receivedResponseAtMillis,
                requestId,
                requestUid,
                "",
                false
            )
        }

        return originalResponse
    }

    override fun <T> parseBody(adapter: TypeAdapter<T>, gson: Gson, value: ResponseBody): T {
        // string() consumes the body, so the typed parse below works from this copy re-encoded
        // into bytes.
        val bodyStr = value.string()
        if (TextUtils.isEmpty(bodyStr)) {
            // An empty body is reported as NetApiException with code 404.
            throw NetApiException(404, "无响应数据")
        } else {
            //和服务端约定的规则判断结果是否成功
            try {
                val baseResp = gson.fromJson<BaseResp<*>>(bodyStr, BaseResp::class.java)
                // A failed result always ends in NetApiException with the same resultCode, after a
                // toast picked by code. The message is only filled in the else branch, so the
                // listed codes and 404200 throw with "". In the else branch errorMsg wins over
                // msg; for example, errorMsg null and msg "x" gives "x".
                if (!baseResp.result) {
                    //不去解析内容string，直接关闭
                    value.close()
                    var msg = ""
                    when {
                        baseResp.resultCode == 10202 || baseResp.resultCode == 10203 ||
                                baseResp.resultCode == 10206 -> {
                            ToastUtils.show(context.getString(R.string.sdk_company_disable_account))
                        }
                        baseResp.resultCode == 401 -> {
                            ToastUtils.show(context.getString(R.string.sdk_login_timeout))
                        }
                        //与服务器协商，code = 403,error_msg='身份认证信息未提供' 用户信息过期
                        baseResp.resultCode == 403 && !TextUtils.isEmpty(baseResp.errorMsg)
                                && baseResp.errorMsg?.contains("身份认证信息未提供") == true -> {
                            ToastUtils.show(context.getString(R.string.sdk_login_timeout))
                        }
                        baseResp.resultCode == 404200 -> {
                        }
                        else -> {
                            if (TextUtils.isEmpty(baseResp.errorMsg)) {
                                if (!TextUtils.isEmpty(baseResp.msg)) {
                                    msg = baseResp.msg.toString()
                                }
                            } else {
                                msg = baseResp.errorMsg.toString()
                            }
                        }
                    }
                    throw NetApiException(baseResp.resultCode, msg)
                }
            } catch (e: JsonSyntaxException) {
                //不是标准数据格式
                e.printStackTrace()
            }

            // If the body did not fit BaseResp, the syntax error was only printed, and the body
            // still goes to the adapter here.
            val mediaType = value.contentType()
            // The charset comes from the Content-Type when it names one, and UTF-8 otherwise.
            val charset = if (mediaType != null) mediaType.charset(Charset.forName("UTF-8")) else Charset.forName("UTF-8")
            val inputStream = ByteArrayInputStream(bodyStr.toByteArray(charset ?: Charsets.UTF_8))
            val reader = gson.newJsonReader(InputStreamReader(inputStream, charset))
            // use closes the response body once the adapter has read its value, or if it throws.
            return value.use { _ -> adapter.read(reader) }
        }
    }
}
