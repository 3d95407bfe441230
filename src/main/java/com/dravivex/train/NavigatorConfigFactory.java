/*
 * Holds the AppConfigBuilder given at construction and returns whatever its navigatorConfig()
 * yields, with nothing cached here.
 */
package com.dravivex.train;

import dagger.internal.Factory;

/**
 * Supplies NetworkModule2.NavigatorConfig to the app component; every get() builds it anew.
 */
public final class NavigatorConfigFactory implements Factory<NetworkModule2.NavigatorConfig> {
    private final AppConfigBuilder module;

    public NavigatorConfigFactory(AppConfigBuilder module) {
        this.module = module;
    }

    public static NavigatorConfigFactory create(AppConfigBuilder module) {
        return new NavigatorConfigFactory(module);
    }

    @Override
    public NetworkModule2.NavigatorConfig get() {
        // The value is passed on unchecked. NetworkModule2.navigator accepts a null
        // NavigatorConfig and then leaves Gson at its defaults.
        return module.navigatorConfig();
    }
}
