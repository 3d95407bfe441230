/*
 * Wraps an Observable as LiveData that starts as loading, then posts success for each emission or
 * error on failure; postValue lets the stream emit off the main thread.
 */
package com.dravivex.train

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Observable

fun <T> Observable<T>.toResourceLiveData(): LiveData<Resource<T>> {
    return MutableLiveData<Resource<T>>().apply {
        value = Resource.loading()
        subscribe({
            postValue(Resource.success(it))
        }) {
            postValue(Resource.error(it))
        }
    }
}
