/*
 * Fragment-scoped view model that turns CourseModel Rx calls into LiveData of Resource through
 * toResourceLiveData. getCourseRoute chains three steps: it fetches the route, optionally fetches
 * plan detail while keeping the route, then optionally attaches user info by one of two rules.
 * Every other method wraps one model call on the io scheduler. saveGxAuthResult also retries the
 * call.
 */
package com.dravivex.train.mcourse.mvvm.model.learn

import android.app.Application

import androidx.lifecycle.LiveData

import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.CourseModel
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.toResourceLiveData

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

@FragmentScope
class LearnFragmentViewModel @Inject constructor(
    application: Application,
    model: CourseModel
) :
    BaseViewModel<CourseModel>(application, model) {

    /**
     * 获取课程信息
     */
    fun getCourseRoute(
        courseId: String,
        learningPlanId: String,
        hasLearningPlan: Boolean,
        tabSource: Int?
    ): LiveData<Resource<CourseRouteBean>> {
        // 请求学习路线
        val requestObservable = model.fetchCourseRoute(
            courseId,
            if (tabSource == 1) learningPlanId else null
        ).flatMap {
            // The first request sends learningPlanId only when tabSource is 1; with tabSource 2 or
            // null it sends null. Only a route that needs routing and is not yet started triggers
            // the detail request. RouteBeanMapper discards that response, but an error from it
            // still fails the whole chain.
            if (it.needRoute && !it.studyStarted) {
                // 学习路线尚未开始学习时，先请求学习计划详情，结果仍为原路线
                return@flatMap model.fetchDetailById(it.learningPlanId)
                    .map(RouteBeanMapper(it))
            }
            // Started routes and non-route results pass through unchanged.
            return@flatMap Observable.just(it)
        }.flatMap {
            // This branch takes its ids from the returned bean. The plan branch below uses the
            // caller's courseId and learningPlanId instead.
            if (it.gxRecord && it.needRoute) {
                // 学习路线需要记录时，附加用户信息
                return@flatMap model.fetchCourseUserInfo(
                    it.courseId,
                    it.learningPlanId,
                    1,
                ).subscribeOn(Schedulers.io()).map(
                    AttachGxUserInfoMapper(it)
                )
            } else if (!it.needRoute && hasLearningPlan) {
                // 非学习路线但有学习计划时，按传入的课程和计划附加用户信息
                return@flatMap model.fetchCourseUserInfo(
                    courseId,
                    learningPlanId,
                    1,
                ).subscribeOn(Schedulers.io()).map(AttachGxUserInfoForPlanMapper(it))
            } else {
                // For example, a route without gxRecord, or no route and no plan, is emitted as
                // is.
                return@flatMap Observable.just(it)
            }
        }.subscribeOn(Schedulers.io())
        // The subscribeOn above puts the initial route request on the io scheduler.
        return requestObservable.toResourceLiveData()
    }

    /**
     * The page size is fixed at 20, and learnSource defaults to null.
     */
    fun getLearningList(page: Int, learnSource: String? = null) =
        model.fetchProceedLearning(page, 20, learnSource)
            .subscribeOn(Schedulers.io()).toResourceLiveData()

    /**
     * Forwards the verification outcome and its details unchanged to the model's log call.
     */
    fun collectGxLog(
        name: String,
        mobile: String,
        validTime: String,
        success: Boolean,
        message: String
    ) = model.collectLog(
        name,
        mobile,
        validTime,
        success,
        message
    ).subscribeOn(Schedulers.io()).toResourceLiveData()

    fun saveGxAuthResult(
        courseId: String,
        planId: String,
        voucherNo: String
    ): LiveData<Resource<ResultDataBean<Boolean>>> {
        // On error, the voucher check is resubscribed under RxUtil's retry policy before the
        // failure reaches the LiveData.
        return model.checkVoucher(
            courseId,
            planId,
            voucherNo,
        ).retryWhen(RxUtil.rxRetryWhen(1, 200))
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

}
