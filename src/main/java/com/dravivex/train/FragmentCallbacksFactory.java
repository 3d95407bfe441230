package com.dravivex.train;

import androidx.fragment.app.FragmentManager;
import dagger.internal.Factory;
import java.util.List;

/**
 * Supplies List<FragmentManager.FragmentLifecycleCallbacks> to the app component; every get() builds it anew.
 */
public final class FragmentCallbacksFactory implements Factory<List<FragmentManager.FragmentLifecycleCallbacks>> {
    private final NetworkModule2 module;

    public FragmentCallbacksFactory(NetworkModule2 module) {
        this.module = module;
    }

    public static FragmentCallbacksFactory create(NetworkModule2 module) {
        return new FragmentCallbacksFactory(module);
    }

    @Override
    public List<FragmentManager.FragmentLifecycleCallbacks> get() {
        return module.fragmentCallbacks();
    }
}
