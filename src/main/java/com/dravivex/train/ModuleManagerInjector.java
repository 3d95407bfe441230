package com.dravivex.train;

import android.app.Application;

/**
 * Members injection of {@link ModuleManager}: its framework activity callbacks.
 */
public final class ModuleManagerInjector {
    private ModuleManagerInjector() {
    }

    public static void injectLifecycleHandler(ModuleManager instance, Application.ActivityLifecycleCallbacks handler) {
        instance.mActivityLifecycle = handler;
    }
}
