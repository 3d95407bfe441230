/*
 * Returns AppConfigBuilder.okHttpConfig() from the module given at construction, with nothing
 * cached here.
 */
package com.dravivex.train;

import dagger.internal.Factory;

/**
 * Supplies DatabaseModule.OkHttpConfig to the app component; every get() builds it anew.
 */
public final class OkHttpConfigFactory implements Factory<DatabaseModule.OkHttpConfig> {
    private final AppConfigBuilder module;

    public OkHttpConfigFactory(AppConfigBuilder module) {
        this.module = module;
    }

    public static OkHttpConfigFactory create(AppConfigBuilder module) {
        return new OkHttpConfigFactory(module);
    }

    @Override
    public DatabaseModule.OkHttpConfig get() {
        // OkHttpClientFactory consumes this type through its config provider.
        return module.okHttpConfig();
    }
}
