/*
 * Reads coroutine debug flags from system properties once at initialization; debugEnabled maps
 * kotlinx.coroutines.debug values and throws on unknown ones, and stack trace recovery also
 * requires debugEnabled.
 */
package com.dravivex.train

import java.util.concurrent.atomic.AtomicLong

val assertionsEnabled: Boolean = false

val debugEnabled: Boolean =
    systemProp("kotlinx.coroutines.debug").let { value ->
        when (value) {
            null -> false
            "" -> true
            "on" -> true
            "off" -> false
            "auto" -> false
            else -> error("System property 'kotlinx.coroutines.debug' has unrecognized value '$value'")
        }
    }

val stackTraceRecovery: Boolean =
    debugEnabled && systemProp("kotlinx.coroutines.stacktrace.recovery", true)

val debugIdSequence = AtomicLong(0)
