/*
 * A Job that also exposes its cancellation exception, deprecated at ERROR level, so Kotlin code
 * that uses it fails to compile.
 */
package com.dravivex.train

import java.util.concurrent.CancellationException
import kotlinx.coroutines.InternalCoroutinesApi

@Deprecated(level= DeprecationLevel.ERROR, message = "This is internal API and may be removed in the future releases")
@InternalCoroutinesApi
public interface InternalJob : Job {
    /**
     * Returns the cancellation exception of this job.
     */
    @InternalCoroutinesApi
    fun getCancellationException(): CancellationException
}
