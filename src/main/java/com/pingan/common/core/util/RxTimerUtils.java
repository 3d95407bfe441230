/*
 * Wraps RxJava timers so a callback runs on the Android main thread after a delay, a fixed number
 * of times, or repeatedly. Each method returns the subscription's Disposable, which cancels
 * pending or repeating ticks when disposed; doNext receives the emission index as an int. Only a
 * value consumer is subscribed, so an exception from doNext ends the stream and goes to
 * RxJavaPlugins.onError.
 */
package com.pingan.common.core.util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时
 *
 */
public class RxTimerUtils {
    private static final String TAG = "RxTimerUtils";

    public interface IRxNext {
        public void doNext(Integer number);
    }

    /**
     * milliseconds毫秒后执行next操作
     */
    public static Disposable timer(long milliseconds, final IRxNext nextTask) {
        // timer emits 0 once, so doNext always receives 0.
        return Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        nextTask.doNext(aLong.intValue());
                    }
                });
    }

    /**
     * milliseconds毫秒数执行take(times)次数
     */
    public static Disposable take(long milliseconds, final IRxNext t, int times) {
        // The first tick comes one period after subscribing. With 1000 ms and 3 times, doNext gets
        // 0, 1 and 2 at 1 s, 2 s and 3 s, and then the stream completes.
        return Observable.interval(milliseconds, TimeUnit.MILLISECONDS).take(times)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        t.doNext(aLong.intValue());
                    }
                });
    }

    /**
     * milliseconds毫秒数执行take(times)次数 - 立即开始
     */
    public static Disposable takeWithNoDelay(long milliseconds, final IRxNext t, int times) {
        return Observable.interval(0, milliseconds, TimeUnit.MILLISECONDS).take(times).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                t.doNext(aLong.intValue());
            }
        });
    }

    /**
     * milliseconds毫秒数循环执行next操作 - 延迟100毫秒开始
     */
    public static Disposable interval(long milliseconds, final IRxNext t) {
        // Runs until disposed, with the first tick after 100 ms.
        return Observable.interval(100, milliseconds, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                t.doNext(aLong.intValue());
            }
        });
    }


}
