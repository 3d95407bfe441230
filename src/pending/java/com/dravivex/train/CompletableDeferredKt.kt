package com.dravivex.train

import kotlinx.coroutines.CompletableDeferredImpl

/**
 * Creates a [CompletableDeferred] with an optional [parent] job.
 */
@Suppress("FunctionName")
@JvmName("CompletableDeferred")
fun <T> CompletableDeferred(parent: Job? = null): CompletableDeferred<T> = CompletableDeferredImpl<T>(parent)
