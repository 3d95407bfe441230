/*
 * Assembles the OkHttpClient by handing six inputs to DatabaseModule.okHttpClient: the
 * Application, the OkHttpConfig, a builder, the ResponseInterceptor, an ExecutorService and the
 * interceptor list. The module is held directly and the other six are Providers. None of them is
 * fetched until get() runs, and each get() asks all six again.
 */
package com.dravivex.train;

import android.app.Application;
import dagger.internal.Factory;
import java.util.List;
import java.util.concurrent.ExecutorService;
import javax.inject.Provider;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Supplies OkHttpClient to the app component; every get() builds it anew.
 */
public final class OkHttpClientFactory implements Factory<OkHttpClient> {
    private final DatabaseModule module;
    private final Provider<Application> application;
    /**
     * This has the same type that OkHttpConfigFactory obtains from
     * AppConfigBuilder.okHttpConfig().
     */
    private final Provider<DatabaseModule.OkHttpConfig> config;
    /**
     * This has the same type that OkHttpBuilderFactory obtains from
     * DatabaseModule.okHttpBuilder().
     */
    private final Provider<OkHttpClient.Builder> builder;
    private final Provider<ResponseInterceptor> responseInterceptor;
    private final Provider<ExecutorService> executor;
    private final Provider<List<Interceptor>> interceptors;

    public OkHttpClientFactory(DatabaseModule module, Provider<Application> application, Provider<DatabaseModule.OkHttpConfig> config, Provider<OkHttpClient.Builder> builder, Provider<ResponseInterceptor> responseInterceptor, Provider<ExecutorService> executor, Provider<List<Interceptor>> interceptors) {
        this.module = module;
        this.application = application;
        this.config = config;
        this.builder = builder;
        this.responseInterceptor = responseInterceptor;
        this.executor = executor;
        this.interceptors = interceptors;
    }

    public static OkHttpClientFactory create(DatabaseModule module, Provider<Application> application, Provider<DatabaseModule.OkHttpConfig> config, Provider<OkHttpClient.Builder> builder, Provider<ResponseInterceptor> responseInterceptor, Provider<ExecutorService> executor, Provider<List<Interceptor>> interceptors) {
        return new OkHttpClientFactory(module, application, config, builder, responseInterceptor, executor, interceptors);
    }

    @Override
    public OkHttpClient get() {
        // The argument order must match okHttpClient's parameter order. Swapping two inputs of the
        // same type would still compile.
        return module.okHttpClient(application.get(), config.get(), builder.get(), responseInterceptor.get(), executor.get(), interceptors.get());
    }
}
