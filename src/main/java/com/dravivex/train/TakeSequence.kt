package com.dravivex.train

/**
 * A sequence that skips the first [count] elements of [sequence].
 */
class TakeSequence<T>(
        private val sequence: Sequence<T>,
        private val count: Int
) : Sequence<T>, DroppableSequence<T> {
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    override fun drop(n: Int): Sequence<T> {
        val total = count + n
        // On overflow, wrap this sequence instead of adding up the counts.
        return if (total < 0) TakeSequence(this, n) else TakeSequence(sequence, total)
    }

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        val iterator = sequence.iterator()
        var left: Int = count

        fun skipRemaining() {
            while (left > 0 && iterator.hasNext()) {
                iterator.next()
                left -= 1
            }
        }

        override fun hasNext(): Boolean {
            skipRemaining()
            return iterator.hasNext()
        }

        override fun next(): T {
            skipRemaining()
            return iterator.next()
        }
    }
}
