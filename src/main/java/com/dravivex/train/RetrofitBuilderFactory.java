/*
 * Lets the injector obtain a Retrofit.Builder: the factory keeps the DatabaseModule given to
 * create() or the constructor and asks it on each get().
 */
package com.dravivex.train;

import dagger.internal.Factory;
import retrofit2.Retrofit;

/**
 * Supplies Retrofit.Builder to the app component; every get() builds it anew.
 */
public final class RetrofitBuilderFactory implements Factory<Retrofit.Builder> {
    private final DatabaseModule module;

    public RetrofitBuilderFactory(DatabaseModule module) {
        this.module = module;
    }

    public static RetrofitBuilderFactory create(DatabaseModule module) {
        return new RetrofitBuilderFactory(module);
    }

    @Override
    public Retrofit.Builder get() {
        // The factory holds no builder of its own.
        return module.retrofitBuilder();
    }
}
