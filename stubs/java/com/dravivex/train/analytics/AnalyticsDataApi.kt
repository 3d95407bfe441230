// Stand-in for the maker's analytics SDK (not available here): keeps the options and a session id,
// and records events in memory; nothing is sent anywhere.
package com.dravivex.train.analytics

import android.app.Application
import com.dravivex.train.analytics.config.AConfigOptions
import java.util.UUID

object AnalyticsDataApi {
    var options: AConfigOptions? = null
        private set
    private var sessionId: String = UUID.randomUUID().toString()
    val events: MutableList<Map<String, Any?>> = java.util.Collections.synchronizedList(ArrayList())
    private val superProperties: MutableMap<String, Any> = java.util.concurrent.ConcurrentHashMap()

    fun startWithConfigOptions(application: Application, options: AConfigOptions) {
        this.options = options
        sessionId = UUID.randomUUID().toString()
    }

    @JvmStatic
    fun getSessionId(): String = sessionId

    /** Properties every event recorded from now on carries. */
    fun registerSuperProperties(properties: Map<String, Any>) {
        superProperties.putAll(properties)
    }

    fun record(event: Map<String, Any?>) {
        events.add(superProperties + event)
    }
}
