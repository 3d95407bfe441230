/*
 * Job node that disposes the wrapped handle when invoked, ignoring the cause.
 */
package com.dravivex.train

private class DisposeOnCancel(
    val handle: DisposeHandle
) : AbstractJobNode() {
    override fun invoke(cause: Throwable?) { handle.dispose() }
    override fun toString() = "DisposeOnCancel[$handle]"
}
