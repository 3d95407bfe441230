package com.dravivex.train

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.core.Observable

/**
 * Resource.loading() is built before subscribing; each item yields Resource.success, a failure
 * Resource.error.
 */
fun <T> Observable<T>.toResourceLiveData(): LiveData<Resource<T?>> {
    return MutableLiveData<Resource<T?>>().apply {
        n(Resource.loading())
        subscribe({
            l(Resource.success(it))
        }) {
            l(Resource.error(it))
        }
    }
}
