/*
 * An immutable holder of the network and cache options. A Builder collects the options and build()
 * copies them into fields. The accessor methods then hand each one out, filling in a default when
 * the cache directory or executor was left unset, and failing when the required base URL is
 * missing. As a Dagger @Module, one instance serves factories such as BaseUrlFactory and
 * CacheFileFactory.
 */
package com.dravivex.train

import android.app.Application
import dagger.Module
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor

/**
 * The options every [ConfigModule] contributes through [ConfigModule.applyOptions]: base URL,
 * response interceptor and the OkHttp, Retrofit and Gson configurators.
 */
@Module
class AppConfigBuilder private constructor(builder: Builder) {
    private val baseUrl = builder.baseUrl
    private val responseInterceptor = builder.responseInterceptor
    private val interceptors = builder.interceptors
    private val okHttpConfig = builder.okHttpConfig
    private val retrofitConfig = builder.retrofitConfig
    private val navigatorConfig = builder.navigatorConfig
    private val delegate = builder.delegate
    private val cacheFile = builder.cacheFile
    private val executor = builder.executor

    /**
     * This throws IllegalStateException with "Base URL required." when no base URL was set.
     * toHttpUrl throws IllegalArgumentException for a malformed URL. Both checks run on each call,
     * not at build().
     */
    fun baseUrl(): HttpUrl = checkNotNull(baseUrl) { "Base URL required." }.toHttpUrl()

    fun responseInterceptor(): ResponseInterceptor? = responseInterceptor

    fun interceptors(): List<Interceptor> = interceptors

    fun okHttpConfig(): DatabaseModule.OkHttpConfig? = okHttpConfig

    fun retrofitConfig(): DatabaseModule.RetrofitConfig? = retrofitConfig

    fun navigatorConfig(): NetworkModule2.NavigatorConfig? = navigatorConfig

    fun repositoryDelegate(): RepositoryManager.Delegate? = delegate

    /**
     * Falls back to the application's own cache directory.
     */
    fun cacheFile(application: Application): File = cacheFile ?: application.cacheDir

    /**
     * The default pool has no core threads and no upper thread limit, and idle threads end after
     * 60 s. The SynchronousQueue hands each task straight to a thread, so a new thread starts
     * whenever none is idle. Each call without a configured executor makes a new pool.
     */
    fun executor(): ExecutorService = executor ?: ThreadPoolExecutor(0, Int.MAX_VALUE, 60, TimeUnit.SECONDS, SynchronousQueue())

    fun extrasBuilder(application: Application): ExtrasMap.Builder<String, Any> = object : ExtrasMap.Builder<String, Any> {
        // Every build makes a fresh LruExtrasMap whose capacity comes from the type; for example,
        // EXTRAS gives 500 entries and ACTIVITY gives 80.
        override fun build(type: CacheType): ExtrasMap<String, Any> = LruExtrasMap(type.maxSize)
    }

    class Builder {
        internal var baseUrl: String? = null
        internal var responseInterceptor: ResponseInterceptor? = null
        internal val interceptors = ArrayList<Interceptor>()
        internal var okHttpConfig: DatabaseModule.OkHttpConfig? = null
        internal var retrofitConfig: DatabaseModule.RetrofitConfig? = null
        internal var navigatorConfig: NetworkModule2.NavigatorConfig? = null
        internal var delegate: RepositoryManager.Delegate? = null
        internal var cacheFile: File? = null
        internal var executor: ExecutorService? = null

        fun baseUrl(baseUrl: String) = apply { this.baseUrl = baseUrl }

        /**
         * This sets the single responseInterceptor, so a second call replaces the first.
         */
        fun addInterceptor(interceptor: ResponseInterceptor) = apply { responseInterceptor = interceptor }

        fun okHttpConfig(config: DatabaseModule.OkHttpConfig) = apply { okHttpConfig = config }

        fun retrofitConfig(config: DatabaseModule.RetrofitConfig) = apply { retrofitConfig = config }

        /**
         * Fields take the Builder's references as they are at this moment; the interceptors list
         * object itself is shared with the Builder.
         */
        fun build() = AppConfigBuilder(this)
    }
}
