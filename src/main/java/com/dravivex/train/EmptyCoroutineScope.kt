/*
 * A singleton CoroutineScope whose context is always EmptyCoroutineContext, so it carries no
 * elements.
 */
package com.dravivex.train

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

object EmptyCoroutineScope: CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext
}
