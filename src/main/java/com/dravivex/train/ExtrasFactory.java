package com.dravivex.train;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies ExtrasMap<String, Object> to the app component; every get() builds it anew.
 */
public final class ExtrasFactory implements Factory<ExtrasMap<String, Object>> {
    private final NetworkModule2 module;
    private final Provider<ExtrasMap.Builder<String, Object>> extrasBuilder;

    public ExtrasFactory(NetworkModule2 module, Provider<ExtrasMap.Builder<String, Object>> extrasBuilder) {
        this.module = module;
        this.extrasBuilder = extrasBuilder;
    }

    public static ExtrasFactory create(NetworkModule2 module, Provider<ExtrasMap.Builder<String, Object>> extrasBuilder) {
        return new ExtrasFactory(module, extrasBuilder);
    }

    @Override
    public ExtrasMap<String, Object> get() {
        return module.extras(extrasBuilder.get());
    }
}
