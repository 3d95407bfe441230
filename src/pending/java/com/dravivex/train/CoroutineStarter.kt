package com.dravivex.train

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Runs [block] in the current thread with the context of [completion] installed and
 * resumes [completion] with the outcome unless the block suspended.
 */
@Suppress("UNCHECKED_CAST")
fun <T> startCoroutine(
    block: suspend () -> T,
    completion: Continuation<T>
) {
    probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The context is installed only around the call and restored in finally, even when the
        // block throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (block as Function1<Continuation<T>, Any?>).invoke(completion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // A synchronous failure goes to completion rather than to the caller.
        completion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block will resume completion itself later, so resuming here
    // would complete it twice.
    if (value !== COROUTINE_SUSPENDED) {
        completion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [block] with [receiver] in the current thread with the context of [completion] installed and
 * resumes [completion] with the outcome unless the block suspended.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> startCoroutine(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>
) {
    probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, completion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        completion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [block] undispatched on [coroutine] and returns its unboxed result,
 * or [COROUTINE_SUSPENDED] when the block or its children are not done yet.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> startUndispatchedOrReturn(
    coroutine: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // The parent link is set up before the block runs.
    coroutine.initParentJob()
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, coroutine)
    } catch (e: Throwable) {
        // A thrown exception becomes a completion state, so it takes the same completing path as a
        // normal result.
        CompletedExceptionally(e)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val state = coroutine.makeCompletingOnce(result)
    // Children are still running, so the caller suspends instead of getting a result now.
    if (state === COMPLETING_WAITING_CHILDREN) {
        return COROUTINE_SUSPENDED
    }
    if (state is CompletedExceptionally) {
        val exception = state.cause
        val continuation = coroutine.uCont
        // The stack trace is recovered only when recovery is enabled and the continuation exposes
        // stack frames.
        throw if (stackTraceRecovery && continuation is CoroutineStackFrame) {
            recoverStackTrace(exception, continuation)
        } else {
            exception
        }
    }
    return unboxState(state)
}
