/*
 * Hand-driven Observable that keeps only its latest subscriber and pushes beans to it through
 * emit.
 */
package com.dravivex.train

import com.dravivex.train.mcourse.mvvm.model.entity.CourseSelectBean

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer

class CourseSelectObservable : Observable<CourseSelectBean>() {
    private lateinit var observer: Observer<in CourseSelectBean>
    override fun subscribeActual(observer: Observer<in CourseSelectBean>) {
        // A later subscribe replaces the earlier observer, and emit must not run before the first
        // subscribe, because the lateinit field is still unset until then.
        this.observer = observer
    }

    fun emit(t: CourseSelectBean) {
        observer.onNext(t)
    }
}
