package com.dravivex.train

/**
 * What an [ExtrasMap] is for, with its maximum number of entries.
 */
enum class CacheType(val maxSize: Int) {
    EXTRAS(500),
    ACTIVITY(80),
    FRAGMENT(80)
}
