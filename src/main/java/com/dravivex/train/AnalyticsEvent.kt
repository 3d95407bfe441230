package com.dravivex.train

import android.content.Context

/**
 * 一条统计事件：事件 id 和它的数据
 */
class AnalyticsEvent(val context: Context, val eventId: String, val data: Map<String, Any>)
