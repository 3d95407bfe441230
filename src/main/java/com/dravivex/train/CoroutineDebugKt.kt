/*
 * asContinuation returns the given continuation unchanged, and markResumed and markSuspended
 * accept a frame and do nothing.
 */
package com.dravivex.train

import kotlin.SinceKotlin
import kotlin.coroutines.Continuation

@SinceKotlin("1.3")
fun <T> asContinuation(completion: Continuation<T>): Continuation<T> =
    completion

@SinceKotlin("1.3")
fun markResumed(frame: Continuation<*>) {
}

@SinceKotlin("1.3")
fun markSuspended(frame: Continuation<*>) {
}
