/*
 * FIFO circular array where addLast writes at tail and removeFirst reads at head, wrapping indices
 * by masking with size minus one, so capacity must stay a power of two (16, then doubled). When
 * tail catches head after an insert, grow copies head-to-end then start-to-head into a doubled
 * array, so the buffer never stays full.
 */
package com.dravivex.train

open class RingBuffer<T : Any> {
    var head: Int = 0
    var tail: Int = 0
    var elements: Array<Any?> = arrayOfNulls(16)
    fun addLast(o: T) {
        elements[tail] = o
        tail = (elements.size - 1) and (tail + 1)
        if (tail == head) {
            grow()
        }
    }

    fun grow() {
        val array: Array<Any?> = elements
        val length = array.size
        val newArray = arrayOfNulls<Any>(array.size shl 1)
        array.copyInto(newArray, 0, head)
        elements.copyInto(newArray, elements.size - head, 0, head)
        elements = newArray
        head = 0
        tail = length
    }

    fun isEmpty(): Boolean {
        return head == tail
    }

    @Suppress("UNCHECKED_CAST")
    fun removeFirst(): T? {
        if (head == tail) {
            return null
        }
        val array = elements
        val t = array[head]
        array[head] = null
        head = (head + 1) and (array.size - 1)
        return t as T
    }
}
