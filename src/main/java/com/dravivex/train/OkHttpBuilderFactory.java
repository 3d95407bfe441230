/*
 * Delegates each get() to okHttpBuilder() on the DatabaseModule instance given at construction. No
 * builder is cached.
 */
package com.dravivex.train;

import dagger.internal.Factory;
import okhttp3.OkHttpClient;

/**
 * Supplies OkHttpClient.Builder to the app component; every get() builds it anew.
 */
public final class OkHttpBuilderFactory implements Factory<OkHttpClient.Builder> {
    private final DatabaseModule module;

    public OkHttpBuilderFactory(DatabaseModule module) {
        this.module = module;
    }

    public static OkHttpBuilderFactory create(DatabaseModule module) {
        return new OkHttpBuilderFactory(module);
    }

    @Override
    public OkHttpClient.Builder get() {
        // OkHttpClientFactory takes a Provider<OkHttpClient.Builder>, which is the type this
        // method returns.
        return module.okHttpBuilder();
    }
}
