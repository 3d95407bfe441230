package com.dravivex.train

import com.eltafen.rxcache.data.ResultFrom

/**
 * A value of the cache entry [key], and whether it came from the server or the cache.
 */
data class CacheResult<T>(val from: ResultFrom, val key: String, val data: T)
