/*
 * Wraps AppConfigBuilder's interceptor list as a Dagger Factory: the component makes one through
 * create, then calls get whenever it needs the list.
 */
package com.dravivex.train;

import dagger.internal.Factory;
import java.util.List;
import okhttp3.Interceptor;

/**
 * Supplies List<Interceptor> to the app component; every get() builds it anew.
 */
public final class InterceptorsFactory implements Factory<List<Interceptor>> {
    private final AppConfigBuilder module;

    public InterceptorsFactory(AppConfigBuilder module) {
        this.module = module;
    }

    public static InterceptorsFactory create(AppConfigBuilder module) {
        return new InterceptorsFactory(module);
    }

    @Override
    public List<Interceptor> get() {
        // The module's answer is passed on unchanged, null included.
        return module.interceptors();
    }
}
