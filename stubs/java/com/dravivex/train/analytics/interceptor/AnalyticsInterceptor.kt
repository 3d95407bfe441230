// Stand-in for the maker's analytics SDK (not available here): records one event per HTTP answer.
package com.dravivex.train.analytics.interceptor

import com.dravivex.train.analytics.AnalyticsDataApi

object AnalyticsInterceptor {
    @JvmStatic
    fun intercept(path: String, sentAt: Long, receivedAt: Long, requestId: String, requestUid: String, resultCode: String, success: Boolean) {
        AnalyticsDataApi.record(mapOf("path" to path, "duration" to receivedAt - sentAt, "requestId" to requestId,
            "requestUid" to requestUid, "resultCode" to resultCode, "success" to success))
    }
}
