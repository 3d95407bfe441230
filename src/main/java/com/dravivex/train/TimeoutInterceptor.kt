/*
 * OkHttp interceptor that sets per-call timeouts by URL. Video play, update and end calls get
 * 10-second connect, read and write timeouts. Log uploads get 60 seconds, and every other request
 * proceeds with the client's defaults.
 */
package com.dravivex.train

import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.TimeUnit

//对于播放接口超时不能超过10秒
class TimeoutInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Matching uses substrings of the full URL string, so the host and the query also take
        // part in the checks below.
        val path: String = request.url.toString()
        // 重点：精准的判断某个接口，或者也可以使用正则表达式
        return if (path.contains("training/person/videoPlay/play")
            || path.contains("training/person/videoPlay/update")
            || path.contains("training/person/videoPlay/end")
        ) {
            // 如果是播放
            chain.withConnectTimeout(10, TimeUnit.SECONDS)
                .withReadTimeout(10, TimeUnit.SECONDS)
                .withWriteTimeout(10, TimeUnit.SECONDS)
                .proceed(request)
        } else if (path.contains("logan/upload.json")) {
            //日志提交需要60s
            chain.withConnectTimeout(60, TimeUnit.SECONDS)
                .withReadTimeout(60, TimeUnit.SECONDS)
                .withWriteTimeout(60, TimeUnit.SECONDS)
                .proceed(request)

        } else {
            // No timeout is changed here, so the client's configured values apply.
            chain.proceed(request)
        }
    }
}
