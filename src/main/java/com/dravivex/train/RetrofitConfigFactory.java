/*
 * Lets the injector obtain a DatabaseModule.RetrofitConfig: the AppConfigBuilder passed in is
 * kept, and its retrofitConfig() is called on every get().
 */
package com.dravivex.train;

import dagger.internal.Factory;

/**
 * Supplies DatabaseModule.RetrofitConfig to the app component; every get() builds it anew.
 */
public final class RetrofitConfigFactory implements Factory<DatabaseModule.RetrofitConfig> {
    private final AppConfigBuilder module;

    public RetrofitConfigFactory(AppConfigBuilder module) {
        this.module = module;
    }

    public static RetrofitConfigFactory create(AppConfigBuilder module) {
        return new RetrofitConfigFactory(module);
    }

    @Override
    public DatabaseModule.RetrofitConfig get() {
        // Nothing is kept between calls; the result is whatever the module returns.
        return module.retrofitConfig();
    }
}
