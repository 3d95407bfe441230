package com.dravivex.train

/**
 * Each node carries one IndexRange; next() may return null.
 */
internal interface Link {
    val value: IndexRange
    fun next(): Link?
}
