package com.dravivex.train

import android.app.Application
import android.content.Context
import dagger.Lazy
import retrofit2.Retrofit

/**
 * Keeps the created services in an [ExtrasMap] so each interface is created once.
 */
class DefaultRepositoryManager(
    private val retrofit: Lazy<Retrofit>,
    private val application: Application,
    extrasBuilder: ExtrasMap.Builder<String, Any>,
    private val delegate: RepositoryManager.Delegate?
) : RepositoryManager {
    private val services = extrasBuilder.build(CacheType.EXTRAS)

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun <T> obtainRetrofitService(service: Class<T>): T {
        return services[service.name] as T? ?: (delegate?.createRetrofitService(retrofit.get(), service)
            ?: retrofit.get().create(service)).also { services.put(service.name, it as Any) }
    }

    override fun getContext(): Context = application
}
