/*
 * Dispatches work by posting runnables to an Android Handler. An immediate instance posts only
 * when it is called off the handler's looper thread.
 */
package com.dravivex.train

import android.os.Handler
import android.os.Looper

import kotlin.coroutines.CoroutineContext

internal class HandlerDispatcher(
    @JvmField val handler: Handler,
    @JvmField val name: String?,
    @JvmField val immediate: Boolean
) : AbstractChannelElement() {
    constructor(handler: Handler, name: String?) : this(handler, name, false)

    /**
     * Equality and hash follow handler identity alone, so a dispatcher and its immediate twin
     * compare equal.
     */
    override fun equals(other: Any?): Boolean = other is HandlerDispatcher && other.handler === handler

    override fun hashCode(): Int = System.identityHashCode(handler)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun isDispatchNeeded(context: CoroutineContext): Boolean {
        // A non-immediate dispatcher always posts; an immediate one called on the handler's own
        // looper returns false and runs in place.
        return !immediate || Looper.myLooper() != handler.looper
    }

    override fun toString(): String = name?.let { if (immediate) "$it [immediate]" else it } ?: handler.toString()

    @Volatile
    @JvmField
    var immediateInstance: HandlerDispatcher? = if (immediate) this else null

    init {
        // A non-immediate dispatcher keeps an immediate counterpart on the same handler
        if (immediateInstance == null) {
            // The twin gets immediate true, so its own immediateInstance is itself and
            // construction stops after one level.
            immediateInstance = HandlerDispatcher(handler, name, true)
        }
    }
}
