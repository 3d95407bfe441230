package com.pingan.common.core.util;

import com.dravivex.train.AndroidSchedulers2;
import com.dravivex.train.Consumer2;
import com.dravivex.train.Disposable2;
import com.dravivex.train.Observable3;

import java.util.concurrent.TimeUnit;

/**
 * 倒计时
 *
 */
public class RxTimerUtils {
    private static final String TAG = "RxTimerUtils";

    /**
     * Receives the emitted Long narrowed with intValue(), which wraps past Integer.MAX_VALUE.
     */
    public interface IRxNext {
        public void doNext(Integer number);
    }

    /**
     * milliseconds毫秒后执行next操作
     */
    public static Disposable2 timer(long milliseconds, final IRxNext nextTask) {
        return Observable3.W(milliseconds, TimeUnit.MILLISECONDS)
                .H(AndroidSchedulers2.a())
                .P(new Consumer2<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        nextTask.doNext(aLong.intValue());
                    }
                });
    }

    /**
     * milliseconds毫秒数执行take(times)次数
     */
    public static Disposable2 take(long milliseconds, final IRxNext t, int times) {
        // times counts callback calls, not milliseconds.
        return Observable3.B(milliseconds, TimeUnit.MILLISECONDS).U(times)
                .H(AndroidSchedulers2.a())
                .P(new Consumer2<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        t.doNext(aLong.intValue());
                    }
                });
    }

    /**
     * milliseconds毫秒数执行take(times)次数 - 立即开始
     */
    public static Disposable2 takeWithNoDelay(long milliseconds, final IRxNext t, int times) {
        // The initial delay is 0, so the first call comes at once; calls then come every
        // milliseconds, times calls in total.
        return Observable3.z(0, milliseconds, TimeUnit.MILLISECONDS).U(times).H(AndroidSchedulers2.a()).P(new Consumer2<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                t.doNext(aLong.intValue());
            }
        });
    }

    /**
     * milliseconds毫秒数循环执行next操作 - 延迟100毫秒开始
     */
    public static Disposable2 interval(long milliseconds, final IRxNext t) {
        // The first call comes after a fixed 100 ms whatever milliseconds is. Unlike take, no call
        // count is passed here.
        return Observable3.z(100, milliseconds, TimeUnit.MILLISECONDS).H(AndroidSchedulers2.a()).P(new Consumer2<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                t.doNext(aLong.intValue());
            }
        });
    }


}
