/*
 * Lets the injector obtain a ResponseInterceptor: the factory keeps the AppConfigBuilder it was
 * given and asks it for one on each get().
 */
package com.dravivex.train;

import dagger.internal.Factory;

/**
 * Supplies ResponseInterceptor to the app component; every get() builds it anew.
 */
public final class ResponseInterceptorFactory implements Factory<ResponseInterceptor> {
    private final AppConfigBuilder module;

    public ResponseInterceptorFactory(AppConfigBuilder module) {
        this.module = module;
    }

    public static ResponseInterceptorFactory create(AppConfigBuilder module) {
        return new ResponseInterceptorFactory(module);
    }

    @Override
    public ResponseInterceptor get() {
        // Nothing is kept between calls; the module's result is passed straight through.
        return module.responseInterceptor();
    }
}
