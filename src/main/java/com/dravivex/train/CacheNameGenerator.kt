package com.dravivex.train

/**
 * Names a cache entry's file after its key: the key's MD5 in hex.
 */
open class CacheNameGenerator {
    open fun generate(key: String): String = key.encodeToMD5()
}
