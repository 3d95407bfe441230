/*
 * Builds RxJava transformers that end a Flowable, Observable or Single when the screen that owns
 * it is torn down. Each public obtain method takes a Context or a Fragment and checks whether that
 * object also implements LifecycleProvider. If it does, a private helper picks the end event:
 * ActivityEvent.DESTROY when the provider is an Activity, and FragmentEvent.DESTROY_VIEW for any
 * other provider. If it does not, the method returns a transformer that hands upstream back
 * unchanged, so the stream is not tied to any lifecycle and runs until it finishes or is disposed
 * elsewhere.
 */
package com.pingan.common.core.http.util;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import com.trello.rxlifecycle3.LifecycleProvider;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import org.reactivestreams.Publisher;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.trello.rxlifecycle3.android.FragmentEvent;

public class LifecycleTransformerUtil {
    /**
     * Only an Activity gets the activity event, and every other provider is bound with the
     * fragment event. The stream completes only when the provider's lifecycle emits the chosen
     * event, so a provider must emit events of the kind picked here.
     */
    private static <T> FlowableTransformer<T, T> lifeCircleFlowableTransformer(LifecycleProvider lifecycleProvider) {
        if (lifecycleProvider instanceof Activity) {
            return lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY);
        } else {
            // DESTROY_VIEW ends the stream as soon as the fragment's view is destroyed, for
            // example when it goes onto the back stack, rather than waiting for the fragment
            // itself to be destroyed.
            return lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW);
        }
    }

    private static <T> ObservableTransformer<T, T> lifeCircleObservableTransformer(LifecycleProvider lifecycleProvider) {
        if (lifecycleProvider instanceof Activity) {
            return lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY);
        } else {
            return lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW);
        }
    }

    private static <T> SingleTransformer<T, T> lifeCircleSingleTransformer(LifecycleProvider lifecycleProvider) {
        if (lifecycleProvider instanceof Activity) {
            return lifecycleProvider.bindUntilEvent(ActivityEvent.DESTROY);
        } else {
            return lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY_VIEW);
        }
    }

    /**
     * A Context that is not a LifecycleProvider, such as the application context, falls through to
     * the pass-through branch instead of failing.
     */
    public static <T> FlowableTransformer<T, T> obtainLifeCircleFlowableTransformer(final Context context) {
        if (context instanceof LifecycleProvider) {
            return lifeCircleFlowableTransformer((LifecycleProvider) context);
        } else {
            // Identity transformer: composing it leaves the stream exactly as it was, with no
            // automatic end.
            return new FlowableTransformer<T, T>() {
                @Override
                public Publisher<T> apply(Flowable<T> upstream) {
                    return upstream;
                }
            };
        }
    }

    public static <T> ObservableTransformer<T, T> obtainLifeCircleObservableTransformer(final Context context) {
        if (context instanceof LifecycleProvider) {
            return lifeCircleObservableTransformer((LifecycleProvider) context);
        } else {
            return new ObservableTransformer<T, T>() {
                @Override
                public ObservableSource<T> apply(Observable<T> upstream) {
                    return upstream;
                }
            };
        }
    }

    public static <T> SingleTransformer<T, T> obtainLifeCircleSingleTransformer(final Context context) {
        if (context instanceof LifecycleProvider) {
            return lifeCircleSingleTransformer((LifecycleProvider) context);
        } else {
            return new SingleTransformer<T, T>() {
                @Override
                public SingleSource<T> apply(Single<T> upstream) {
                    return upstream;
                }
            };
        }
    }

    /**
     * Same rule as the Context overload, for callers that hold a Fragment; a plain Fragment that
     * does not implement LifecycleProvider gets the pass-through.
     */
    public static <T> FlowableTransformer<T, T> obtainLifeCircleFlowableTransformer(final Fragment fragment) {
        if (fragment instanceof LifecycleProvider) {
            return lifeCircleFlowableTransformer((LifecycleProvider) fragment);
        } else {
            return new FlowableTransformer<T, T>() {
                @Override
                public Publisher<T> apply(Flowable<T> upstream) {
                    return upstream;
                }
            };
        }
    }

    public static <T> ObservableTransformer<T, T> obtainLifeCircleObservableTransformer(final Fragment fragment) {
        if (fragment instanceof LifecycleProvider) {
            return lifeCircleObservableTransformer((LifecycleProvider) fragment);
        } else {
            return new ObservableTransformer<T, T>() {
                @Override
                public ObservableSource<T> apply(Observable<T> upstream) {
                    return upstream;
                }
            };
        }
    }

    /**
     * The Single variant matters for one-shot requests: once the bound event fires, the Single
     * gets no success value.
     */
    public static <T> SingleTransformer<T, T> obtainLifeCircleSingleTransformer(final Fragment fragment) {
        if (fragment instanceof LifecycleProvider) {
            return lifeCircleSingleTransformer((LifecycleProvider) fragment);
        } else {
            return new SingleTransformer<T, T>() {
                @Override
                public SingleSource<T> apply(Single<T> upstream) {
                    return upstream;
                }
            };
        }
    }
}
