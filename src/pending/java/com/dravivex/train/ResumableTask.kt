/*
 * Base for dispatched tasks that, when run, resume a coroutine continuation from a stored state.
 * Subclasses supply takeState and the delegate. run turns the state into success, failure or
 * cancellation, then disposes the task context in a finally block. Throwables from this machinery
 * or from dispose are reported as a CoroutinesInternalError.
 */
package com.dravivex.train

import kotlinx.coroutines.CoroutinesInternalError
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.internal.restoreThreadContext

internal abstract class ResumableTask<in T>(
    @JvmField public var resumeMode: Int
) : DispatchedTask() {
    internal abstract fun takeState(): Any?

    internal open fun onCancellation(state: Any?, cause: Throwable) {}

    public open fun <T> getSuccessfulResult(state: Any?): T = state as T

    /**
     * Only a FailedResult counts as failure; any other value, null included, is passed on as
     * success.
     */
    internal fun getExceptionalResult(state: Any?): Throwable? = (state  as? FailedResult)?.exception

    public abstract val delegate: CoroutineContinuation<T>

    public final override fun run() {
        val taskContext = this.taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate as  DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            val state = takeState()
            val exception = getExceptionalResult(state)
            // The Job is looked up only for a successful state in a cancellable mode, so failures
            // and non-cancellable resumes skip the cancellation check.
            val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null
            // Thread context elements are installed for the resume and restored in the inner
            // finally, even if resumeWith throws.
            val oldValue = updateThreadContext(context, delegate.countOrElement)
            try {
                // An inactive job turns even a successful state into a failure carrying the job's
                // cancellation exception.
                if (job != null && !job.isActive) {
                    val cause = job.getCancellationException()
                    onCancellation(state, cause)
                    val result = if (DebugSettings.stackTraceRecovery && continuation is StackFrame) {
                        recoverStackTrace(cause, continuation)
                    } else {
                        cause
                    }
                    continuation.resumeWith(Result.failure(result))
                } else {
                    if (exception != null) continuation.resumeWith(Result.failure(exception))
                    else continuation.resumeWith(Result.success(getSuccessfulResult(state)))
                }
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // runCatching keeps a failing dispose from hiding an earlier fatal exception, so both
            // reach handleFatalException.
            val result = runCatching { taskContext.dispose() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }

    internal fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception === null && finallyException === null) return
        // When both fail, the dispose error is attached as suppressed to the run error, which
        // becomes the reported cause.
        if (exception !== null && finallyException !== null) {
            exception.addSuppressed(finallyException)
        }
        val cause = exception ?: finallyException
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
                "Please read KDoc to 'handleFatalException' method and report this incident to maintainers",
            cause!!
        )
        handleCoroutineException(delegate.context, reason)
    }
}
