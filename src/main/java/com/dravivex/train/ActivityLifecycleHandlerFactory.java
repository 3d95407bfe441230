/*
 * A Dagger factory that holds one provider for each constructor argument of
 * ActivityLifecycleHandler. It resolves all of them only when get() is called.
 */
package com.dravivex.train;

import android.app.Application;
import androidx.fragment.app.FragmentManager;
import com.eltafen.common.architecture.integration.AppManager;
import com.eltafen.common.architecture.integration.FragmentLifecycle;
import dagger.internal.Factory;
import java.util.List;
import javax.inject.Provider;

/**
 * Supplies ActivityLifecycleHandler to the app component; every get() builds it anew.
 */
public final class ActivityLifecycleHandlerFactory implements Factory<ActivityLifecycleHandler> {
    /**
     * Providers are stored instead of values, so nothing is resolved while the factory is built.
     * Whether two handlers share an AppManager, Application or list depends on what each provider
     * returns.
     */
    private final Provider<AppManager> appManager;
    private final Provider<Application> application;
    /**
     * Object on the Java side is Kotlin's Any, which matches the handler's ExtrasMap<String, Any>
     * parameter.
     */
    private final Provider<ExtrasMap<String, Object>> extras;
    private final Provider<FragmentLifecycle> fragmentLifecycle;
    private final Provider<List<FragmentManager.FragmentLifecycleCallbacks>> fragmentLifecycles;

    public ActivityLifecycleHandlerFactory(Provider<AppManager> appManager, Provider<Application> application, Provider<ExtrasMap<String, Object>> extras, Provider<FragmentLifecycle> fragmentLifecycle, Provider<List<FragmentManager.FragmentLifecycleCallbacks>> fragmentLifecycles) {
        this.appManager = appManager;
        this.application = application;
        this.extras = extras;
        this.fragmentLifecycle = fragmentLifecycle;
        this.fragmentLifecycles = fragmentLifecycles;
    }

    /**
     * Does the same as the constructor.
     */
    public static ActivityLifecycleHandlerFactory create(Provider<AppManager> appManager, Provider<Application> application, Provider<ExtrasMap<String, Object>> extras, Provider<FragmentLifecycle> fragmentLifecycle, Provider<List<FragmentManager.FragmentLifecycleCallbacks>> fragmentLifecycles) {
        return new ActivityLifecycleHandlerFactory(appManager, application, extras, fragmentLifecycle, fragmentLifecycles);
    }

    @Override
    public ActivityLifecycleHandler get() {
        // Each call resolves all five providers in argument order and passes them to a new
        // handler.
        return new ActivityLifecycleHandler(appManager.get(), application.get(), extras.get(), fragmentLifecycle.get(), fragmentLifecycles.get());
    }
}
