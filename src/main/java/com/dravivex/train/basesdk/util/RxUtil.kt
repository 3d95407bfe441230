package com.dravivex.train.basesdk.util

import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.http.exception.FactoryException
import com.dravivex.train.basesdk.http.exception.NetApiException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Stream steps shared by the repositories.
 */
object RxUtil {

    /**
     * Unwraps the envelope to its data. The converter has already turned a refused answer into a
     * [NetApiException]; an answer without data is one too.
     */
    fun <T> rxDataHelper(): ObservableTransformer<BaseResp<T>, T> = ObservableTransformer { upstream ->
        upstream.flatMap { resp ->
            resp.data?.let { Observable.just(it) } ?: Observable.error(NetApiException(resp.resultCode, resp.errorMsg))
        }
    }

    /** Gives a page without objects an empty list of them. */
    fun <T> rxObjectsHelper(): ObservableTransformer<PageResp<List<T>>, PageResp<List<T>>> = ObservableTransformer { upstream ->
        upstream.map { page -> page.apply { if (objects == null) objects = emptyList() } }
    }

    /** Turns any failure into the ApiException the screens show. */
    fun <T> rxErrorHelper(): Function<Throwable, ObservableSource<T>> = Function { t ->
        Observable.error(FactoryException.analysisExcetpion(t))
    }

    /** Subscribes on the io scheduler and delivers on the main thread. */
    fun <T> rxSchedulerHelper(): ObservableTransformer<T, T> = ObservableTransformer { upstream ->
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /** Resubscribes after [delayMillis], at most [maxRetries] times, then passes the failure on. */
    fun rxRetryWhen(maxRetries: Int, delayMillis: Long, vararg codes: Int): Function<Observable<Throwable>, ObservableSource<*>> = Function { errors ->
        var retries = 0
        errors.flatMap { e ->
            // with codes given, only an ApiException carrying one of them is retried
            val retryable = codes.isEmpty() || (e is ApiException && e.code in codes)
            if (retryable && retries++ < maxRetries) Observable.timer(delayMillis, TimeUnit.MILLISECONDS) else Observable.error<Long>(e)
        }
    }
}
