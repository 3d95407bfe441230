/*
 * isKept sends each key to one of two maps. Every method that touches the maps is synchronized on
 * this instance, so kept and lru change together.
 */
package com.dravivex.train

/**
 * [ExtrasMap] that drops the least recently used entry beyond its size; keep-keys are held apart.
 */
class LruExtrasMap<K, V>(private val maxSize: Int) : ExtrasMap<K, V> {
    private val kept = HashMap<K, V>()
    /**
     * The access-order flag (true) moves an entry to the tail on each get or put. With maxSize 2,
     * putting a and b, reading a and then putting c evicts b.
     */
    private val lru = object : LinkedHashMap<K, V>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<K, V>?) = size > maxSize
    }

    /**
     * Non-String keys always go to lru, and kept entries never count toward maxSize, so size() can
     * exceed it.
     */
    private fun isKept(key: K) = key is String && key.startsWith(CacheKeys.KEEP_PREFIX)

    @Synchronized override fun size() = kept.size + lru.size

    override fun getMaxSize() = maxSize

    @Synchronized override fun get(key: K): V? = if (isKept(key)) kept[key] else lru[key]

    @Synchronized override fun put(key: K, value: V): V? = if (isKept(key)) kept.put(key, value) else lru.put(key, value)

    @Synchronized override fun remove(key: K): V? = if (isKept(key)) kept.remove(key) else lru.remove(key)

    @Synchronized override fun containsKey(key: K) = kept.containsKey(key) || lru.containsKey(key)

    /**
     * Kotlin's set plus returns a new set, a snapshot that later puts do not change.
     */
    @Synchronized override fun keySet(): Set<K> = kept.keys + lru.keys

    @Synchronized override fun clear() {
        kept.clear()
        lru.clear()
    }
}
