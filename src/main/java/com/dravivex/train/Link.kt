package com.dravivex.train

/**
 * Each node carries one IntRange; next() may return null.
 */
internal interface Link {
    val value: IntRange
    fun next(): Link?
}
