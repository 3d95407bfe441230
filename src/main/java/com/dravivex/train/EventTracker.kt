/*
 * Sends an analytics event to Umeng's MobclickAgent, wrapping event.data as the data field of a
 * JSON string.
 */
package com.dravivex.train

import com.umeng.analytics.MobclickAgent
import org.json.JSONObject

object EventTracker {

    fun logEvent(event: AnalyticsEvent) {
        MobclickAgent.onEvent(
            event.context,
            event.eventId,
            JSONObject().apply { put("data", event.data) }.toString()
        )
    }
}
