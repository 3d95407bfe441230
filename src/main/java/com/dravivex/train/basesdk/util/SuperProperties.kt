package com.dravivex.train.basesdk.util

import com.dravivex.train.analytics.AnalyticsDataApi

/**
 * 注册公共属性：之后记录的每个事件都带上 [properties]
 */
fun registerSuperProperties(properties: Map<String, Any>) {
    // Hands the map straight to AnalyticsDataApi.
    AnalyticsDataApi.registerSuperProperties(properties)
}
