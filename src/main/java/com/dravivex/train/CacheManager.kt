package com.dravivex.train

import com.eltafen.rxcache.data.ResultFrom
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableTransformer
import java.io.File
import java.lang.reflect.Type

/**
 * The app's data cache, while enabled one JSON file an entry in [directory]: its settings are built
 * with [CacheConfig], installed by [init] and handed out by [getDefault].
 */
class CacheManager private constructor(
    val version: Int,
    val directory: File?,
    val nameGenerator: CacheNameGenerator,
    val maxSize: Long,
    val maxCount: Int,
    val enabled: Boolean
) {
    /**
     * Runs a stream through [strategy] with the entry [key], whose value is stored as JSON of [type].
     */
    fun <T : Any> transformer(key: String, type: Type, strategy: ObservableStrategy): ObservableTransformer<T, CacheResult<T>> =
        ObservableTransformer { strategy.execute(this, key, type, it) }

    /** The stored value of [key]; none while the cache is off or holds nothing for it. */
    fun <T : Any> load(key: String, type: Type): Observable<CacheResult<T>> = Observable.defer {
        val file = file(key)
        if (file == null || !file.isFile) Observable.empty()
        else Observable.just(CacheResult(ResultFrom.Cache, key, Gson().fromJson<T>(file.readText(), type)))
    }

    fun save(key: String, value: Any) {
        file(key)?.apply { parentFile?.mkdirs() }?.writeText(Gson().toJson(value))
    }

    private fun file(key: String): File? = if (enabled) directory?.let { File(it, nameGenerator.generate(key)) } else null

    class CacheConfig {
        private var version = 1
        private var directory: File? = null
        private var nameGenerator = CacheNameGenerator()
        private var maxSize = 0L
        private var maxCount = 0
        private var enabled = true

        fun setVersion(version: Int) = apply { this.version = version }

        fun setDirectory(directory: File) = apply { this.directory = directory }

        fun setNameGenerator(nameGenerator: CacheNameGenerator) = apply { this.nameGenerator = nameGenerator }

        fun setMaxSize(maxSize: Long) = apply { this.maxSize = maxSize }

        fun setMaxCount(maxCount: Int) = apply { this.maxCount = maxCount }

        fun setEnabled(enabled: Boolean) = apply { this.enabled = enabled }

        fun build() = CacheManager(version, directory, nameGenerator, maxSize, maxCount, enabled)
    }

    companion object {
        @Volatile
        private var default: CacheManager? = null

        @JvmStatic
        fun init(manager: CacheManager) {
            default = manager
        }

        @JvmStatic
        fun getDefault(): CacheManager = checkNotNull(default) { "CacheManager.init was not called" }
    }
}
