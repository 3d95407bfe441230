package com.dravivex.train

import android.content.Context
import retrofit2.Retrofit

/**
 * Hands out the Retrofit service interfaces, one instance per interface.
 */
interface RepositoryManager {
    fun <T> obtainRetrofitService(service: Class<T>): T

    fun getContext(): Context

    /**
     * Lets the app create a service itself; a null answer falls back to Retrofit.create.
     */
    interface Delegate {
        fun <T> createRetrofitService(retrofit: Retrofit, service: Class<T>): T?
    }
}
