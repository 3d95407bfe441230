package com.dravivex.train

import androidx.lifecycle.Observer

/**
 * Observes the [Resource] states of a request's LiveData.
 */
fun interface ResultObserver<T> : Observer<T>
