/*
 * Wraps a job's cancellation handler so that it runs at most once, even across threads; both entry
 * points go through a compare-and-set on _invoked.
 */
package com.dravivex.train

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class InvokeOnCancelling(
    job: Job,
    @JvmField val handler: (Throwable?) -> Unit
) : TypedJobBase<Job>(job) {

    companion object {
        @JvmField
        val invokedUpdater: AtomicIntegerFieldUpdater<InvokeOnCancelling> =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnCancelling::class.java, "_invoked")
    }

    /**
     * Read and flipped only through invokedUpdater, whose name string must match this field's
     * name.
     */
    @Volatile
    private var _invoked = 0

    override fun invoke(cause: Throwable?) {
        invokeCause(cause)
    }

    override fun invokeCause(cause: Throwable?) {
        if (invokedUpdater.compareAndSet(this, 0, 1)) handler.invoke(cause)
    }

    override fun toString(): String = "InvokeOnCancelling[" + classSimpleName(this) + "@" + hexAddress(this) + "]"
}
