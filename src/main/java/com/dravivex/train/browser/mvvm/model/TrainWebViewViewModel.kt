/*
 * Exposes the injected TrainWebDataSource's course route, user info, log collection, punch and
 * auth-save requests to the UI as LiveData of Resource. Each method takes the model's Observable,
 * subscribes it on the IO scheduler and converts it with toResourceLiveData, and the class adds no
 * fields of its own. getCourseRoute may chain a second request onto the first. randomPunch and
 * saveGxAuthResult also wrap their request in a retry policy before subscribing.
 */
package com.dravivex.train.browser.mvvm.model

import android.app.Application

import androidx.lifecycle.LiveData

import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.Resource
import com.dravivex.train.TrainWebDataSource
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.RandomPunchBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.toResourceLiveData

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

@FragmentScope
class TrainWebViewViewModel @Inject constructor(application: Application, model: TrainWebDataSource) : BaseViewModel<TrainWebDataSource>(application, model) {

    /**
     * A route that skips the user info lookup is re-emitted unchanged through Observable.just, so
     * every route reaches the LiveData, but gxUserInfoBean is set only when gxRecord and needRoute
     * are both true.
     */
    fun getCourseRoute(courseId: String, learningPlanId: String): LiveData<Resource<CourseRouteBean>> =
        model.getCourseRoute(courseId, learningPlanId)
            .flatMap {
                // Courses that need routing also load the user info before being emitted
                if (it.gxRecord && it.needRoute) {
                    // The lookup uses the route's own courseId and learningPlanId rather than this
                    // method's arguments. GxUserInfoAttacher writes the result into that same
                    // route object and returns it. If the lookup fails, the whole chain fails, so
                    // no route is emitted.
                    return@flatMap model.getGxUserInfo(it.courseId, it.learningPlanId, 1)
                        .subscribeOn(Schedulers.io())
                        .map(GxUserInfoAttacher(it))
                } else return@flatMap Observable.just(it)
            }.subscribeOn(Schedulers.io()).toResourceLiveData()

    /**
     * This is the same request that getCourseRoute chains, exposed directly so the caller picks
     * the type value.
     */
    fun getGxUserInfo(courseId: String, planId: String, type: Int): LiveData<Resource<GxUserInfoBean>> =
        model.getGxUserInfo(courseId, planId, type).subscribeOn(Schedulers.io()).toResourceLiveData()

    /**
     * All seven arguments pass through unchanged, and the response body stays untyped as
     * BaseResp<Any>.
     */
    fun gxLogCollect(name: String, mobile: String, validTime: String, success: Boolean, message: String, token: String, gxCourseCode: String): LiveData<Resource<BaseResp<Any>>> =
        model.gxLogCollect(name, mobile, validTime, success, message, token, gxCourseCode).subscribeOn(Schedulers.io()).toResourceLiveData()

    /**
     * model.randomPunch takes startTime before punchSource, the reverse of this method's
     * parameter order.
     */
    fun randomPunch(
        planCourseId: String?,
        courseWareId: String?,
        channelId: String?,
        punchNo: String?,
        punchType: Int,
        recordId: Long,
        gxRecord: Boolean,
        punchSource: Int,
        startTime: Long
    ): LiveData<Resource<RandomPunchBean>> =
        model.randomPunch(planCourseId, courseWareId, channelId, punchNo, punchType, recordId, gxRecord, startTime, punchSource)
            .retryWhen(RxUtil.rxRetryWhen(1, 200))
            .subscribeOn(Schedulers.io()).toResourceLiveData()

    /**
     * Unlike randomPunch and saveGxAuthResult, no retryWhen is applied here, so a single failed
     * request ends the stream.
     */
    fun randomPunchEndTime(punchNo: String?, gxRecord: Boolean, endTime: Long): LiveData<Resource<BaseResp<Any>>> =
        model.randomPunchEndTime(punchNo, gxRecord, endTime)
            .subscribeOn(Schedulers.io()).toResourceLiveData()

    /**
     * This uses the same RxUtil.rxRetryWhen(1, 200) policy as randomPunch, and type is passed
     * through without being checked.
     */
    fun saveGxAuthResult(courseId: String, planId: String, voucherNo: String, type: Int):
            LiveData<Resource<ResultDataBean<Boolean>>> =
        model.saveGxAuthResult(courseId, planId, voucherNo, type)
            .retryWhen(RxUtil.rxRetryWhen(1, 200))
            .subscribeOn(Schedulers.io()).toResourceLiveData()

}
