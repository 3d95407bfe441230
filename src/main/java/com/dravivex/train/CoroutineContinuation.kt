package com.dravivex.train

import kotlin.coroutines.CoroutineContext

/**
 * Interface representing a continuation after a suspension point that returns value of type `T`.
 */
@SinceKotlin("1.3")
interface CoroutineContinuation<T> {
    val context: CoroutineContext

    /**
     * The outcome is taken as Any, not typed as T.
     */
    fun resumeWith(result: Any)
}
