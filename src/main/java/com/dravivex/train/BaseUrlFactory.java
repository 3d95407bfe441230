package com.dravivex.train;

import dagger.internal.Factory;
import okhttp3.HttpUrl;

/**
 * Supplies HttpUrl to the app component; every get() builds it anew.
 */
public final class BaseUrlFactory implements Factory<HttpUrl> {
    private final AppConfigBuilder module;

    public BaseUrlFactory(AppConfigBuilder module) {
        this.module = module;
    }

    public static BaseUrlFactory create(AppConfigBuilder module) {
        return new BaseUrlFactory(module);
    }

    @Override
    public HttpUrl get() {
        return module.baseUrl();
    }
}
