/*
 * Closes a nullable Closeable when work ends; if the work failed, a close error is added to that
 * failure as suppressed instead of thrown.
 */
package com.dravivex.train

import java.io.Closeable

@PublishedApi
@SinceKotlin("1.1")
internal fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
