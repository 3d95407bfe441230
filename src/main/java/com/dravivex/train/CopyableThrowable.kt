package com.dravivex.train

import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * A throwable that can create a copy of itself.
 */
@ExperimentalCoroutinesApi
public interface CopyableThrowable<T> where T : Throwable, T : CopyableThrowable<T> {
    /** Returns a copy of this throwable, or null if no copy can be made. */
    fun createCopy(): T?
}
