package com.pingan.base.module.http;

import com.dravivex.train.Consumer2;

import io.reactivex.annotations.NonNull;

/**
 * Lets handle() be passed wherever a Consumer2 is expected.
 */
public final class ZNApiErrorConsumer implements Consumer2<Throwable> {

    @Override
    public void accept(@NonNull Throwable throwable) throws Exception {
        ZNApiErrorHandler.handle(throwable);
    }
}
