package com.dravivex.train

/**
 * A size-bounded map for values shared across the app, an activity or a fragment. Keys made by
 * [CacheKeys.keepKey] are kept outside the size bound.
 */
interface ExtrasMap<K, V> {
    fun size(): Int

    fun getMaxSize(): Int

    operator fun get(key: K): V?

    fun put(key: K, value: V): V?

    fun remove(key: K): V?

    fun containsKey(key: K): Boolean

    fun keySet(): Set<K>

    fun clear()

    interface Builder<K, V> {
        fun build(type: CacheType): ExtrasMap<K, V>
    }
}
