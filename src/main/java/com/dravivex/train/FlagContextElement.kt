/*
 * A coroutine context element holding one mutable boolean that starts false and is found through
 * its companion Key.
 */
package com.dravivex.train

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.JvmField

class FlagContextElement : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<FlagContextElement>

    @JvmField
    var enabled: Boolean = false
}
