package com.dravivex.train

/**
 * Adds [exception] to the suppressed exceptions of [cause].
 */
open class SuppressedExceptionHandler : ExceptionHandlerBase() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The cause keeps propagating, with exception attached to it as suppressed.
        cause.addSuppressed(exception)
    }
}
