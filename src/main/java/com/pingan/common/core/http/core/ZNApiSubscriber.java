package com.pingan.common.core.http.core;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Receiver of one ZN/regulatory API call: subclasses handle onNext and onError.
 */
public abstract class ZNApiSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
