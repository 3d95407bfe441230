/*
 * Passes each error given to accept on to a handler that can be set at construction or replaced
 * later through setErrorHandler; while the handler is null, errors are ignored.
 */
package com.pingan.common.core.http.util;

import io.reactivex.functions.Consumer;

public class HttpErrorConsumer implements Consumer<Throwable> {

    private Consumer<Throwable> mErrorHandler;

    public HttpErrorConsumer(Consumer<Throwable> errorHandler) {
        mErrorHandler = errorHandler;
    }

    public void setErrorHandler(Consumer<Throwable> errorHandler) {
        mErrorHandler = errorHandler;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {

        if (mErrorHandler != null) {

            mErrorHandler.accept(throwable);
        }
    }

    public HttpErrorConsumer() {
    }
}
