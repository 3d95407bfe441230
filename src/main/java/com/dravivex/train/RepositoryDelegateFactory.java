/*
 * Returns repositoryDelegate() from the AppConfigBuilder given at construction, with no caching
 * here.
 */
package com.dravivex.train;

import dagger.internal.Factory;

/**
 * Supplies RepositoryManager.Delegate to the app component; every get() builds it anew.
 */
public final class RepositoryDelegateFactory implements Factory<RepositoryManager.Delegate> {
    private final AppConfigBuilder module;

    public RepositoryDelegateFactory(AppConfigBuilder module) {
        this.module = module;
    }

    public static RepositoryDelegateFactory create(AppConfigBuilder module) {
        return new RepositoryDelegateFactory(module);
    }

    @Override
    public RepositoryManager.Delegate get() {
        // RepositoryManagerFactory takes a provider of this Delegate type.
        return module.repositoryDelegate();
    }
}
