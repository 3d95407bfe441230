package com.dravivex.train

/**
 * Marker symbols for a removed task and a closed empty queue.
 */
internal object ConcurrentSymbols {
    @JvmField val removedTask = NamedText("REMOVED_TASK")
    @JvmField val closedEmpty = NamedText("CLOSED_EMPTY")
}
