/*
 * Task context whose mode is always 0 and whose dispose does nothing.
 */
package com.dravivex.train

internal object NoOpHandle : TaskContext {
    override val mode: Int
        get() = 0

    override fun dispose() { /* no op */ }
}
