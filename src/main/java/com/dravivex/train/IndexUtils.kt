package com.dravivex.train

/**
 * Index range checks.
 */
internal object IndexUtils {

    /**
     * Throws [IndexOutOfBoundsException] if [toIndex] is greater than [size].
     */
    @Suppress("NOTHING_TO_INLINE")
    @SinceKotlin("1.3")
    @JvmStatic
    inline fun checkFromToIndex(toIndex: Int, size: Int) {
        // toIndex equal to size is allowed because the end index is exclusive.
        if (toIndex > size) {
            throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
        }
    }
}
