/*
 * A Dagger factory that defers to NetworkModule2.appManager, passing the Application resolved from
 * its provider on each get().
 */
package com.dravivex.train;

import android.app.Application;
import com.eltafen.common.architecture.integration.AppManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Supplies AppManager to the app component; every get() builds it anew.
 */
public final class AppManagerFactory implements Factory<AppManager> {
    /**
     * The module instance does the construction; this class only resolves the argument.
     */
    private final NetworkModule2 module;
    private final Provider<Application> application;

    public AppManagerFactory(NetworkModule2 module, Provider<Application> application) {
        this.module = module;
        this.application = application;
    }

    public static AppManagerFactory create(NetworkModule2 module, Provider<Application> application) {
        return new AppManagerFactory(module, application);
    }

    @Override
    public AppManager get() {
        return module.appManager(application.get());
    }
}
