package com.dravivex.train;

import dagger.internal.Factory;
import java.util.concurrent.ExecutorService;

/**
 * Supplies ExecutorService to the app component; every get() builds it anew.
 */
public final class ExecutorFactory implements Factory<ExecutorService> {
    private final AppConfigBuilder module;

    public ExecutorFactory(AppConfigBuilder module) {
        this.module = module;
    }

    public static ExecutorFactory create(AppConfigBuilder module) {
        return new ExecutorFactory(module);
    }

    @Override
    public ExecutorService get() {
        return module.executor();
    }
}
