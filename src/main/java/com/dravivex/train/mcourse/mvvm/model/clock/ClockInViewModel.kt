/*
 * Runs clock-in and clock-in-info requests through the repository on the io scheduler and exposes
 * their progress as one LiveData of Resource. clockIn chains the clock-in call into a fresh info
 * fetch, while loadSceneClockInInfo fetches the info alone. Both write to the same
 * clockInLiveData, so observers see whichever result arrives last. Each subscription is held in a
 * CompositeDisposable that onCleared clears. Both load methods set loading with setValue, so they
 * must be called on the main thread.
 */
package com.dravivex.train.mcourse.mvvm.model.clock

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.CourseClockInRepository
import com.dravivex.train.Resource
import com.dravivex.train.mcourse.mvvm.model.entity.CourseClockInBean
import com.dravivex.train.mcourse.mvvm.model.entity.SceneClockInInfoBean
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class ClockInViewModel @Inject constructor(application: Application, model: CourseClockInRepository) :
    BaseViewModel<CourseClockInRepository>(application, model) {
    /**
     * Receives loading first, then success or error. Because results arrive through postValue,
     * several quick posts may merge so that only the latest reaches observers.
     */
    private val clockInLiveData = MutableLiveData<Resource<List<SceneClockInInfoBean>>>()
    private val disposables = CompositeDisposable()
    /**
     * The CourseClockInBean from the clock-in call is dropped, so only the list from
     * getSceneClockInInfo(id) reaches the LiveData. If either request fails, the chain ends in
     * onError.
     */
    fun clockIn(id: String, trainCourseId: String, signInState: String) {
        model.clockIn(trainCourseId, signInState)
            .flatMap(object : Function<CourseClockInBean, ObservableSource<out List<SceneClockInInfoBean>>> {
                override fun apply(t: CourseClockInBean): ObservableSource<out List<SceneClockInInfoBean>> {
                    return model.getSceneClockInInfo(id)
                }
            }).subscribeOn(Schedulers.io())
            .subscribe(object : Observer<List<SceneClockInInfoBean>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    // Runs on the calling thread before the work moves to the io scheduler, so
                    // loading is set before any request starts; the results come on that
                    // scheduler's thread and are posted.
                    disposables.add(d)
                    clockInLiveData.value = Resource.loading()
                }

                override fun onNext(clockInInfoBeans: List<SceneClockInInfoBean>) {
                    clockInLiveData.postValue(Resource.success(clockInInfoBeans))
                }

                override fun onError(e: Throwable) {
                    clockInLiveData.postValue(Resource.error<List<SceneClockInInfoBean>>(e))
                }
            })
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every request still running, so none of them posts after the ViewModel is gone.
        disposables.clear()
    }

    fun getClockInLiveData(): LiveData<Resource<List<SceneClockInInfoBean>>> {
        return clockInLiveData
    }

    /**
     * Uses the same observer as clockIn but skips the clock-in step, so a plain refresh also shows
     * loading on the shared LiveData.
     */
    fun loadSceneClockInInfo(id: String) {
        model.getSceneClockInInfo(id)
            .subscribeOn(Schedulers.io())
            .subscribe(object : Observer<List<SceneClockInInfoBean>> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                    clockInLiveData.value = Resource.loading()
                }

                override fun onNext(clockInInfoBeans: List<SceneClockInInfoBean>) {
                    clockInLiveData.postValue(Resource.success(clockInInfoBeans))
                }

                override fun onError(e: Throwable) {
                    clockInLiveData.postValue(Resource.error<List<SceneClockInInfoBean>>(e))
                }

            })
    }
}
