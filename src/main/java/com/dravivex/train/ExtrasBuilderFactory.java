package com.dravivex.train;

import android.app.Application;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies ExtrasMap.Builder<String, Object> to the app component; every get() builds it anew.
 */
public final class ExtrasBuilderFactory implements Factory<ExtrasMap.Builder<String, Object>> {
    private final AppConfigBuilder module;
    private final Provider<Application> application;

    public ExtrasBuilderFactory(AppConfigBuilder module, Provider<Application> application) {
        this.module = module;
        this.application = application;
    }

    public static ExtrasBuilderFactory create(AppConfigBuilder module, Provider<Application> application) {
        return new ExtrasBuilderFactory(module, application);
    }

    @Override
    public ExtrasMap.Builder<String, Object> get() {
        return module.extrasBuilder(application.get());
    }
}
