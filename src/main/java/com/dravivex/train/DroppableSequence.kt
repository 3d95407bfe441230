/*
 * A Sequence whose implementers also supply drop(n), which returns a Sequence.
 */
package com.dravivex.train

interface DroppableSequence<out T>: Sequence<T> {
    fun drop(n: Int): Sequence<T>
}
