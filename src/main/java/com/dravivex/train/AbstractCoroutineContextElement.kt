/*
 * Base for coroutine context elements that keeps the key it was built with.
 */
package com.dravivex.train

import kotlin.SinceKotlin
import kotlin.coroutines.CoroutineContext

@SinceKotlin("1.3")
internal abstract class AbstractCoroutineContextElement(public override val key: CoroutineContext.Key<*>) : CoroutineContext.Element {
}
