@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.dravivex.train

import okio.SegmentedByteString

/**
 * Returns the index of the element in this array that is equal to
 * the specified [value]. If there are more than one, it is not
 * specified which one is returned.
 *
 * @return index of the element, or `(-(insertion point) - 1)` if the element
 * is not present. The *insertion point* is defined as the point at which the
 * value would be inserted into the array: the index of the first
 * element greater than the key, or the array size, if all elements
 * in the array are less than the specified value.
 */
internal fun IntArray.binarySearch(value: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1

    while (low <= high) {
        // The unsigned shift halves the sum correctly even when low + high overflows Int.
        var mid = (low + high).ushr(1)
        val midVal = get(mid)

        when {
            midVal < value -> low = mid + 1
            midVal > value -> high = mid - 1
            else -> return mid
        }
    }
    // Encodes the insertion point: a miss ending with low 3 returns -4.
    return -low - 1
}

internal fun SegmentedByteString.segment(pos: Int): Int {
    // Searching pos + 1 among the cumulative end offsets finds the segment holding pos. Example:
    // ends 3, 7; pos 3 looks for 4, misses with insertion point 1, so segment 1.
    return directory.binarySearch(pos + 1, 0, segments.size).let { if (it < 0) it.inv() else it }
}
