/*
 * Job that can attach an InternalJob as a child, and whose error-level deprecation makes any
 * Kotlin use a compile error.
 */
package com.dravivex.train

import kotlinx.coroutines.InternalCoroutinesApi

@Deprecated(message = "This is internal API and may be removed in the future releases",
        level = DeprecationLevel.ERROR)
@InternalCoroutinesApi
public interface ParentJob : Job {
    @InternalCoroutinesApi
    public fun attachChildJob(child: InternalJob)
}
