/*
 * Chooses the default coroutine dispatcher from a system property, and builds a coroutine's
 * context from its scope plus an optional debug id and a fallback dispatcher.
 */
package com.dravivex.train

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi

internal val useScheduler = systemProp("kotlinx.coroutines.scheduler").let { value ->
    when (value) {
        // An unset, empty or "on" value selects DefaultScheduler and "off" selects
        // DefaultExecutor. Any other value throws IllegalStateException when this value
        // initializes.
        null, "", "on" -> true
        "off" -> false
        else -> error("System property 'kotlinx.coroutines.scheduler' has unrecognized value '$value'")
    }
}

internal val defaultDispatcher: CoroutineDispatcher get() = if (useScheduler) DefaultScheduler else DefaultExecutor

// 调试模式下返回 "名称#id"，否则为 null
fun coroutineName(context: CoroutineContext): String? {
    if (!DEBUG) return null
    val coroutineId = context[CoroutineId] ?: return null
    val nameString = context[CoroutineName]?.name ?: "coroutine"
    return "$nameString#${coroutineId.id}"
}

@ExperimentalCoroutinesApi
public fun CoroutineScope.newCoroutineContext(context: CoroutineContext): CoroutineContext {
    val combined = coroutineContext + context
    val debug = if (DEBUG) combined + CoroutineId(COROUTINE_ID.incrementAndGet()) else combined
    // Dispatchers.Default is added only when no interceptor is present, and a context that is
    // Default itself gains nothing.
    return if (combined !== Dispatchers.Default && combined[ContinuationInterceptor] == null)
        debug + Dispatchers.Default else debug
}
