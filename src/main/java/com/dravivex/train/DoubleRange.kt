/*
 * A mutable range of doubles in which every empty range equals every other empty range and hashes
 * to -1.
 */
package com.dravivex.train

class DoubleRange {
    var lower: Double = 0.0
    var upper: Double = 0.0
    /**
     * Written as a negation so that a NaN bound also makes the range empty.
     */
    val isEmpty: Boolean get() = !(lower <= upper)

    override fun equals(other: Any?): Boolean =
        other is DoubleRange && (isEmpty && other.isEmpty || lower == other.lower && upper == other.upper)

    override fun hashCode(): Int =
        if (isEmpty) -1 else 31 * lower.hashCode() + upper.hashCode()

    override fun toString(): String =
        "$lower..$upper"
}
