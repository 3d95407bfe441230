/*
 * Subscribes API request Observables for callers, running the upstream work on the RxJava io
 * scheduler and delivering results on the Android main thread. Each public execute overload gets a
 * LifecycleProvider from a Context or Fragment, logging an error when that object does not
 * implement it. It then hands off to a private executeNative, which builds the chain, binds it to
 * the provider's destroy event, subscribes and returns the subscriber. Overloads for two or three
 * requests zip their sources through a combining function. Every chain also sends errors through
 * one shared HttpErrorConsumer, whose handler init installs.
 */
package com.pingan.common.core.http.util;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.LifecycleProvider;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.log.ZNLog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

/**
 * description: 执行请求
 */


public class ZNApiExecutor {

    private static final String TAG = ZNApiExecutor.class.getSimpleName();
    /**
     * Created without a handler, so errors raised before init reach only the subscriber. Chains
     * hold this wrapper rather than the handler, so a handler set by init also applies to chains
     * built earlier, from the next error on.
     */
    private static HttpErrorConsumer mErrorConsumer = new HttpErrorConsumer();

    /**
     * Passing null removes the global handler again.
     */
    public static void init(Consumer<Throwable> consumer) {
        mErrorConsumer.setErrorHandler(consumer);
    }

    public static <T> ZNApiSubscriber<T> execute(@NonNull Observable<T> observable,
                                                 ZNApiSubscriber<T> subscriber,
                                                 Context context) {

        LifecycleProvider lifecycleProvider = null;
        // When the Context is not a LifecycleProvider, the request still runs, only without a
        // lifecycle binding, after the error is logged.
        if (context instanceof LifecycleProvider) {

            lifecycleProvider = (LifecycleProvider) context;
        } else {

            ZNLog.e(TAG, "execute() called : 此上下文为activity 必须要继承 RxActivity、BaseActivity");
        }
        return executeNative(observable, subscriber, lifecycleProvider);
    }

    public static <T> ZNApiSubscriber<T> execute(@NonNull Observable<T> observable,
                                                 ZNApiSubscriber<T> subscriber,
                                                 Fragment context) {

        LifecycleProvider lifecycleProvider = null;
        // Fragment counterpart of the Context overload, with the same fallback: an unbound request
        // plus a logged error.
        if (context instanceof LifecycleProvider) {

            lifecycleProvider = (LifecycleProvider) context;
        } else {

            ZNLog.e(TAG, "execute() called : fragment必须要继承 RxDialogFragment、RxFragment、BaseFragment");
        }
        return executeNative(observable, subscriber, lifecycleProvider);
    }

    private static <T> ZNApiSubscriber<T> executeNative(@NonNull Observable<T> observable,
                                                        ZNApiSubscriber<T> subscriber,
                                                        LifecycleProvider lifecycleProvider) {

        // A null subscriber is replaced by one whose onNext and onError do nothing, so
        // fire-and-forget calls still have something to subscribe and to return.
        if (subscriber == null) {

            subscriber = new ZNApiSubscriber<T>() {
                @Override
                public void onNext(T t) {

                }

                @Override
                public void onError(Throwable t) {

                }
            };
        }

        // doOnError sits after observeOn, so the global handler runs on the main thread, before
        // the subscriber's onError.
        Observable<T> flowable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(mErrorConsumer);

        // Activities stop at DESTROY and any other provider at FragmentEvent.DESTROY_VIEW, the
        // same split LifecycleTransformerUtil makes.
        if (lifecycleProvider != null) {

            if (lifecycleProvider instanceof Activity) {
                flowable = flowable.compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
            } else {
                flowable = flowable.compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
            }
        }

        // Subscribing starts the request at once; the same subscriber object is returned to the
        // caller.
        flowable.subscribe(subscriber);

        return subscriber;
    }

    /**
     * 没有生命周期管控版本
     */

    public static <T> ZNApiSubscriber<T> globalExecute(@NonNull Observable<T> observable) {

        // No lifecycle and a no-op subscriber: the request runs to its end even after the calling
        // screen has gone, and only the global error handler sees its failures.
        return executeNative(observable, null, null);
    }

    public static <T> ZNApiSubscriber<T> globalExecute(@NonNull Observable<T> observable, ZNApiSubscriber<T> subscriber) {

        return executeNative(observable, subscriber, null);
    }


    /**
     * Combines two requests. Only a Context overload exists for this form, and it follows the same
     * provider rule as the single-request version.
     */
    public static <T, R, E> ZNApiSubscriber<E> execute(@NonNull Observable<T> observable1,
                                                       @NonNull Observable<R> observable2,
                                                       BiFunction<T, R, E> function,
                                                       ZNApiSubscriber<E> subscriber,
                                                       Context context) {

        LifecycleProvider lifecycleProvider = null;
        if (context instanceof LifecycleProvider) {

            lifecycleProvider = (LifecycleProvider) context;
        } else {

            ZNLog.e(TAG, "execute() called : 此上下文为activity 必须要继承 RxActivity、BaseActivity");
        }

        return executeNative(observable1, observable2, function,
                subscriber, lifecycleProvider);
    }

    private static <T, R, E> ZNApiSubscriber<E> executeNative(@NonNull Observable<T> observable1,
                                                              @NonNull Observable<R> observable2,
                                                              BiFunction<T, R, E> function,
                                                              ZNApiSubscriber<E> subscriber,
                                                              LifecycleProvider lifecycleProvider) {

        if (subscriber == null) {

            subscriber = new ZNApiSubscriber<E>() {
                @Override
                public void onNext(E e) {

                }

                @Override
                public void onError(Throwable t) {

                }
            };

        }

        // Each source gets its own scheduling and its own doOnError before zip, so both requests
        // are started on io threads and either one's failure reaches the global handler.
        Observable<T> flowable1 = observable1.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnError(mErrorConsumer);

        Observable<R> flowable2= observable2.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnError(mErrorConsumer);


        if (lifecycleProvider != null) {

            if (lifecycleProvider instanceof Activity) {
                // Both sources are bound to the same event, so when it fires, neither request can
                // keep delivering to zip.
                flowable1 = flowable1.compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
                flowable2 = flowable2.compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
            } else {
                flowable1 = flowable1.compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                flowable2 = flowable2.compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
            }
        }

        // zip calls function with the first item of each source, then the second of each, and so
        // on. It errors as soon as either source errors and completes when either runs out of
        // items, so the subscriber sees one combined result per pair.
        Observable.zip(flowable1, flowable2, function).subscribe(subscriber);

        return subscriber;
    }

    /**
     * Three-request form of the zip overload, with the same Context rule.
     */
    public static <T, R, Q, E> ZNApiSubscriber<E> execute(@NonNull Observable<T> observable1,
                                                          @NonNull Observable<R> observable2,
                                                          @NonNull Observable<Q> observable3,
                                                          Function3<T, R, Q, E> function,
                                                          ZNApiSubscriber<E> subscriber,
                                                          Context context) {

        LifecycleProvider lifecycleProvider = null;
        if (context instanceof LifecycleProvider) {

            lifecycleProvider = (LifecycleProvider) context;
        } else {

            ZNLog.e(TAG, "execute() called : 此上下文为activity 必须要继承 RxActivity、BaseActivity");
        }

        return executeNative(observable1, observable2, observable3,
                function, subscriber, lifecycleProvider);
    }

    private static <T, R, Q, E> ZNApiSubscriber<E> executeNative(@NonNull Observable<T> observable1,
                                                                 @NonNull Observable<R> observable2,
                                                                 @NonNull Observable<Q> observable3,
                                                                 Function3<T, R, Q, E> function,
                                                                 ZNApiSubscriber<E> subscriber,
                                                                 LifecycleProvider lifecycleProvider) {

        if (subscriber == null) {

            subscriber = new ZNApiSubscriber<E>() {
                @Override
                public void onNext(E e) {

                }

                @Override
                public void onError(Throwable t) {

                }
            };

        }

        Observable<T> flowable1 = observable1.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnError(mErrorConsumer);

        Observable<R> flowable2 = observable2.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnError(mErrorConsumer);

        // The third source is prepared in the same way as the first two: subscribed on io,
        // observed on the main thread, with the shared error hook.
        Observable<Q> flowable3 = observable3.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doOnError(mErrorConsumer);


        if (lifecycleProvider != null) {

            if (lifecycleProvider instanceof Activity) {
                flowable1 = flowable1.compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
                flowable2 = flowable2.compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
                flowable3 = flowable3.compose(lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY));
            } else {
                flowable1 = flowable1.compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                flowable2 = flowable2.compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
                flowable3 = flowable3.compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW));
            }
        }

        // function receives the items in argument order (observable1, observable2, observable3)
        // and its result is what the subscriber gets.
        Observable.zip(flowable1, flowable2, flowable3, function).subscribe(subscriber);

        return subscriber;
    }
}
