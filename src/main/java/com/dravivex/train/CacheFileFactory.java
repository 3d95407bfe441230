/*
 * A Dagger factory for the cache directory. get() asks AppConfigBuilder.cacheFile, which yields
 * the configured File or else the application's cacheDir.
 */
package com.dravivex.train;

import android.app.Application;
import dagger.internal.Factory;
import java.io.File;
import javax.inject.Provider;

/**
 * Supplies File to the app component; every get() builds it anew.
 */
public final class CacheFileFactory implements Factory<File> {
    private final AppConfigBuilder module;
    private final Provider<Application> application;

    public CacheFileFactory(AppConfigBuilder module, Provider<Application> application) {
        this.module = module;
        this.application = application;
    }

    public static CacheFileFactory create(AppConfigBuilder module, Provider<Application> application) {
        return new CacheFileFactory(module, application);
    }

    @Override
    public File get() {
        // The Application is resolved on each call, even when a configured directory makes it
        // unneeded.
        return module.cacheFile(application.get());
    }
}
