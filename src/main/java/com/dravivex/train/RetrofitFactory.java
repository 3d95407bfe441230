/*
 * Builds the Retrofit binding by collecting seven dependencies from their providers and handing
 * them to DatabaseModule.retrofit(). The providers are stored unresolved at construction and
 * resolved only inside get(), so each dependency is fetched at the moment a Retrofit is requested.
 * The order in which they are fetched follows the parameter order of the module method.
 */
package com.dravivex.train;

import android.app.Application;
import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Supplies Retrofit to the app component; every get() builds it anew.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
    private final DatabaseModule module;
    private final Provider<Application> application;
    private final Provider<DatabaseModule.RetrofitConfig> config;
    private final Provider<ResponseInterceptor> responseInterceptor;
    private final Provider<Retrofit.Builder> builder;
    private final Provider<OkHttpClient> client;
    private final Provider<HttpUrl> baseUrl;
    /**
     * Supplies a Gson, passed as the final argument of module.retrofit().
     */
    private final Provider<Gson> navigator;

    /**
     * Only stores the arguments; no provider is called until get().
     */
    public RetrofitFactory(DatabaseModule module, Provider<Application> application, Provider<DatabaseModule.RetrofitConfig> config, Provider<ResponseInterceptor> responseInterceptor, Provider<Retrofit.Builder> builder, Provider<OkHttpClient> client, Provider<HttpUrl> baseUrl, Provider<Gson> navigator) {
        this.module = module;
        this.application = application;
        this.config = config;
        this.responseInterceptor = responseInterceptor;
        this.builder = builder;
        this.client = client;
        this.baseUrl = baseUrl;
        this.navigator = navigator;
    }

    public static RetrofitFactory create(DatabaseModule module, Provider<Application> application, Provider<DatabaseModule.RetrofitConfig> config, Provider<ResponseInterceptor> responseInterceptor, Provider<Retrofit.Builder> builder, Provider<OkHttpClient> client, Provider<HttpUrl> baseUrl, Provider<Gson> navigator) {
        return new RetrofitFactory(module, application, config, responseInterceptor, builder, client, baseUrl, navigator);
    }

    @Override
    public Retrofit get() {
        // Java evaluates these arguments left to right, so each provider's get() runs once per
        // call in this order; if any one throws, retrofit() is never reached.
        return module.retrofit(application.get(), config.get(), responseInterceptor.get(), builder.get(), client.get(), baseUrl.get(), navigator.get());
    }
}
