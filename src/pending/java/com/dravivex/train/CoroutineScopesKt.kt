/*
 * Creates a main-dispatcher scope with a supervisor job, and cancels a scope through its Job,
 * failing when it has none.
 */
package com.dravivex.train

import java.util.concurrent.CancellationException

fun CoroutineScope(): CoroutineScope {
    return ContextScope(SupervisorJob() + Dispatchers.Main)
}

fun CoroutineScope.cancel(cause: CancellationException? = null) {
    val job = coroutineContext[Job] ?: error("Scope cannot be cancelled because it does not have a job: $this")
    job.cancel(cause)
}
