/*
 * Builds a DefaultRepositoryManager from a Retrofit provider, the Application, an ExtrasMap
 * builder and a RepositoryManager.Delegate. Retrofit is handed over lazily, while the other three
 * are fetched when get() runs. Nothing is cached in the factory.
 */
package com.dravivex.train;

import android.app.Application;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import javax.inject.Provider;
import retrofit2.Retrofit;

/**
 * Supplies DefaultRepositoryManager to the app component; every get() builds it anew.
 */
public final class RepositoryManagerFactory implements Factory<DefaultRepositoryManager> {
    private final Provider<Retrofit> retrofit;
    private final Provider<Application> application;
    private final Provider<ExtrasMap.Builder<String, Object>> extrasBuilder;
    private final Provider<RepositoryManager.Delegate> delegate;

    public RepositoryManagerFactory(Provider<Retrofit> retrofit, Provider<Application> application, Provider<ExtrasMap.Builder<String, Object>> extrasBuilder, Provider<RepositoryManager.Delegate> delegate) {
        this.retrofit = retrofit;
        this.application = application;
        this.extrasBuilder = extrasBuilder;
        this.delegate = delegate;
    }

    public static RepositoryManagerFactory create(Provider<Retrofit> retrofit, Provider<Application> application, Provider<ExtrasMap.Builder<String, Object>> extrasBuilder, Provider<RepositoryManager.Delegate> delegate) {
        return new RepositoryManagerFactory(retrofit, application, extrasBuilder, delegate);
    }

    @Override
    public DefaultRepositoryManager get() {
        // DoubleCheck.lazy wraps the Retrofit provider in a Lazy that calls it at most once and
        // then reuses that value. Retrofit is therefore not fetched while the manager is
        // constructed.
        return new DefaultRepositoryManager(DoubleCheck.lazy(retrofit), application.get(), extrasBuilder.get(), delegate.get());
    }
}
