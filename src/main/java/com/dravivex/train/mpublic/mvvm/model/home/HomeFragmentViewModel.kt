/*
 * Exposes the home screen's network calls as LiveData of Resource. Each is a TrainPublicModel
 * Observable subscribed on the io scheduler and converted with toResourceLiveData. Most pass the
 * model result straight through. getCourseRoute chains up to two dependent calls onto the route
 * lookup. getTrainHome zips three section loads into one TrainBean.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import android.app.Application

import androidx.lifecycle.LiveData

import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.TrainPublicModel
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.AppUpdateBean
import com.dravivex.train.mpublic.mvvm.model.entity.TrainBean
import com.dravivex.train.mpublic.mvvm.model.entity.TrainMultipleItem
import com.dravivex.train.toResourceLiveData

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

@FragmentScope
@Deprecated("v1.8.2版本后废弃，请使用HomeFragmentTwoViewModel", ReplaceWith("HomeFragmentTwoViewModel"))

class HomeFragmentViewModel @Inject constructor(application: Application, model: TrainPublicModel) :
    BaseViewModel<TrainPublicModel>(application, model) {

    //app更新检测
    fun getAppUpdate(): LiveData<Resource<AppUpdateBean>> {
        val observable = model.checkAppUpdate()
            .subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }

    /**
     * The route bean passes through two conditional steps in order. First, when needRoute is set
     * and study has not started, loadPageById is called and HomeRouteMapper drops its result so
     * the same bean continues. Then, when gxRecord and needRoute are set, HomeUserInfoMapper
     * attaches the fetched user info. Otherwise Observable.just passes the bean on unchanged.
     */
    fun getCourseRoute(courseId: String): LiveData<Resource<CourseRouteBean>> {
        val observable = model.getCourseRoute(courseId)
            .flatMap { bean ->
                if (bean.needRoute && !bean.studyStarted) {
                    //需要跳转且尚未开始学习时，先通知开始学习
                    model.loadPageById(bean.learningPlanId)
                        .map(HomeRouteMapper(bean))
                } else Observable.just(bean)
            }
            .flatMap { bean ->
                if (bean.gxRecord && bean.needRoute) {
                    // Example: needRoute=true, studyStarted=false and gxRecord=true run both
                    // calls, start notice first, then this fetch, and emit one bean holding
                    // gxUserInfoBean.
                    model.fetchPlanUserInfo(bean.courseId, bean.learningPlanId, 1)
                        .subscribeOn(Schedulers.io())
                        .map(HomeUserInfoMapper(bean))
                } else Observable.just(bean)
            }
            .subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }

    fun saveGxAuthResult(courseId: String, planId: String, voucherNo: String): LiveData<Resource<ResultDataBean<Boolean>>> {
        // Errors go to RxUtil.rxRetryWhen(1, 200) before they reach the LiveData, so a failed
        // check may be re-sent as that helper decides.
        val observable = model.checkVoucher(courseId, planId, voucherNo)
            .retryWhen(RxUtil.rxRetryWhen(1, 200))
            .subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }

    fun gxLogCollect(name: String, mobile: String, validTime: String, success: Boolean, message: String): LiveData<Resource<BaseResp<Any>>> {
        val observable = model.reportGxLog(name, mobile, validTime, success, message)
            .subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }

    /**
     * Paged load; unlike getTrainHome, which uses the unpaged loadTrainContinue, it keeps the
     * page's paging fields.
     */
    fun getTrainContinue(page: Int): LiveData<Resource<PageResp<MutableList<TrainMultipleItem>>>> {
        val observable = model.loadTrainContinue(page)
            .map(ContinueListMapper)
            .subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }

    fun getTrainHome(): LiveData<Resource<TrainBean>> {
        val plans = model.loadTrainPlans()
            .map(TrainPlanItemsMapper)
            .subscribeOn(Schedulers.io())

        val onlines = model.loadTrainOffline()
            .map(OnlineItemsMapper)
            .subscribeOn(Schedulers.io())

        val continues = model.loadTrainContinue()
            .map(ContinueItemsMapper)
            .subscribeOn(Schedulers.io())

        // zip waits for one emission from each source and combines them in plans, online, continue
        // order; an error in any source fails the whole result.
        val observable = Observable.zip(plans, onlines, continues, TrainHomeZipper).subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }

    fun pushStartLearn(id: String): LiveData<Resource<PageResp<Any>>> {
        val observable = model.loadPageById(id).subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }
}
