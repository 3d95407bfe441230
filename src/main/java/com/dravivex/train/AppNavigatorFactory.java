/*
 * A Dagger factory for Gson. On each get() it calls NetworkModule2.navigator with the Application
 * and the NavigatorConfig, both resolved then.
 */
package com.dravivex.train;

import android.app.Application;
import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies Gson to the app component; every get() builds it anew.
 */
public final class AppNavigatorFactory implements Factory<Gson> {
    private final NetworkModule2 module;
    private final Provider<Application> application;
    /**
     * Any null handling of the config belongs to NetworkModule2.navigator; this class passes on
     * whatever the provider yields.
     */
    private final Provider<NetworkModule2.NavigatorConfig> config;

    public AppNavigatorFactory(NetworkModule2 module, Provider<Application> application, Provider<NetworkModule2.NavigatorConfig> config) {
        this.module = module;
        this.application = application;
        this.config = config;
    }

    public static AppNavigatorFactory create(NetworkModule2 module, Provider<Application> application, Provider<NetworkModule2.NavigatorConfig> config) {
        return new AppNavigatorFactory(module, application, config);
    }

    @Override
    public Gson get() {
        // The Application provider is resolved before the config provider, following Java's
        // left-to-right argument order.
        return module.navigator(application.get(), config.get());
    }
}
