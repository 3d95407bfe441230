/*
 * Declares a scope type whose only member is a coroutine context.
 */
package com.dravivex.train

import kotlin.coroutines.CoroutineContext

interface CoroutineScope {
    public val coroutineContext: CoroutineContext
}
