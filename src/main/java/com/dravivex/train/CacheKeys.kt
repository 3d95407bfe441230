package com.dravivex.train

/**
 * Keys of [ExtrasMap] entries that are never evicted.
 */
object CacheKeys {
    const val KEEP_PREFIX = "Keep="

    @JvmStatic
    fun keepKey(key: String): String = KEEP_PREFIX + key
}
