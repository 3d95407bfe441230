package com.dravivex.train

import com.eltafen.rxcache.data.ResultFrom
import io.reactivex.rxjava3.core.Observable
import java.lang.reflect.Type

/**
 * How a stream and the cache entry [key] of [cache] are combined.
 */
interface ObservableStrategy {
    fun <T : Any> execute(cache: CacheManager, key: String, type: Type, source: Observable<T>): Observable<CacheResult<T>>
}

object CacheStrategies {

    /**
     * The stored value first, when there is one, then each value of the stream, which replaces it.
     */
    fun cacheAndRemote(): ObservableStrategy = object : ObservableStrategy {
        override fun <T : Any> execute(cache: CacheManager, key: String, type: Type, source: Observable<T>): Observable<CacheResult<T>> =
            Observable.concat(cache.load<T>(key, type).onErrorComplete(), source.map {
                cache.save(key, it)
                CacheResult(ResultFrom.Remote, key, it)
            })
    }

    /**
     * The stored value when there is one; only without it the stream's value, which is then stored.
     */
    fun firstCache(): ObservableStrategy = object : ObservableStrategy {
        override fun <T : Any> execute(cache: CacheManager, key: String, type: Type, source: Observable<T>): Observable<CacheResult<T>> =
            cache.load<T>(key, type).onErrorComplete().switchIfEmpty(source.map {
                cache.save(key, it)
                CacheResult(ResultFrom.Remote, key, it)
            })
    }

    /**
     * Only the stream's values; nothing is stored or read.
     */
    fun none(): ObservableStrategy = object : ObservableStrategy {
        override fun <T : Any> execute(cache: CacheManager, key: String, type: Type, source: Observable<T>): Observable<CacheResult<T>> =
            source.map { CacheResult(ResultFrom.Remote, key, it) }
    }
}
