/*
 * Supplies a new FragmentLifecycle on every get. The factory itself is stateless, so create always
 * returns the one instance held by SingletonHolder. The component gets a single FragmentLifecycle
 * only because it wraps this factory in DoubleCheck.
 */
package com.dravivex.train;

import com.eltafen.common.architecture.integration.FragmentLifecycle;

import dagger.internal.Factory;

public final class FragmentLifecycleFactory implements Factory<FragmentLifecycle> {

    public static FragmentLifecycleFactory create() {
        return SingletonHolder.getInstance();
    }

    public static FragmentLifecycle provideFragmentLifecycle() {
        return new FragmentLifecycle();
    }


    @Override
    public FragmentLifecycle get() {
        return provideFragmentLifecycle();
    }

    public static final class SingletonHolder {
        public static final FragmentLifecycleFactory INSTANCE = new FragmentLifecycleFactory();

        public static FragmentLifecycleFactory getInstance() {
            return INSTANCE;
        }
    }
}
