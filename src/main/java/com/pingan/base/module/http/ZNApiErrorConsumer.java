package com.pingan.base.module.http;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

/**
 * Lets handle() be passed wherever a Consumer is expected.
 */
public final class ZNApiErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(@NonNull Throwable throwable) throws Exception {
        ZNApiErrorHandler.handle(throwable);
    }
}
