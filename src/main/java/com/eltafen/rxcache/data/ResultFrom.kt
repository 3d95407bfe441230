package com.eltafen.rxcache.data

/**
 * Where a [com.dravivex.train.CacheResult] came from: the server or the cache.
 */
enum class ResultFrom {
    Remote, Cache;

    companion object {
        @JvmStatic
        fun ifFromCache(from: ResultFrom?): Boolean = from == Cache
    }
}
