package com.dravivex.train

import java.io.File

/**
 * The app's data cache settings: built with [CacheConfig], installed by [init] and handed out by
 * [getDefault].
 */
class CacheManager private constructor(
    val version: Int,
    val directory: File?,
    val nameGenerator: CacheNameGenerator,
    val maxSize: Long,
    val maxCount: Int,
    val enabled: Boolean
) {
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
