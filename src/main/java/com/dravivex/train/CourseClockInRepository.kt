/*
 * Wraps the course API's clock-in calls as RxJava Observables. Each call composes the raw API
 * stream with RxUtil.rxDataHelper() and then switches to RxUtil.rxErrorHelper() on error, so
 * subscribers get the results of those helpers rather than the raw responses.
 */
package com.dravivex.train

import com.eltafen.common.architecture.di.scope.ActivityScope
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mcourse.mvvm.model.entity.CourseClockInBean
import com.dravivex.train.mcourse.mvvm.model.entity.SceneClockInInfoBean
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

@ActivityScope
class CourseClockInRepository @Inject constructor(
    iRepositoryManager: RepositoryManager,
    private val courseApi: CourseApi
) :
    BaseRepository(iRepositoryManager) {
    fun getSceneClockInInfo(id: String): Observable<List<SceneClockInInfoBean>> {
        return courseApi.getSceneClockInInfo(id)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * Both values go into a map keyed "trainCourseId" and "signInState" exactly as given, with no
     * validation or trimming.
     */
    fun clockIn(trainCourseId: String, signInState: String): Observable<CourseClockInBean> {
        return courseApi.submitSignIn(
            mapOf(
                "trainCourseId" to trainCourseId,
                "signInState" to signInState
            )
        )
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }
}
