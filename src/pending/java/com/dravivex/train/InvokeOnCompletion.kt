/*
 * Adapts a one-argument handler into a job node that forwards the completion cause, possibly null,
 * to it.
 */
package com.dravivex.train

private class InvokeOnCompletion(
    job: Job,
    private val handler: OneArgFunction<Throwable?, UnitValue>
) : JobNode<Job>(job) {
    override fun invoke(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun toString(): String = "InvokeOnCompletion[$classSimpleName@$hexAddress]"
}
