/*
 * Drives the home page with two styles of call. Most methods return new LiveData from
 * toResourceLiveData on each call. loadLatelyLearnPlan and loadProceedPlanCount instead post into
 * private MutableLiveData fields, which callers read through the matching getters, and every
 * reload updates that same LiveData. loadProceedLatelyItems also starts the plan-count load.
 * loadCourseRoute chains two flatMaps: the first decides on an extra page fetch, and the second
 * decides whether to attach gx user info to the course bean.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.PublicDataRepository
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.AppUpdateBean
import com.dravivex.train.mpublic.mvvm.model.entity.HomePageMultipleItem
import com.dravivex.train.mpublic.mvvm.model.entity.LatelyLearnPlanBean
import com.dravivex.train.mpublic.mvvm.model.entity.ProceedLatelyArrangeBean
import com.dravivex.train.mpublic.mvvm.model.entity.ProceedPlanCountBean
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * 首页VM
 */
@FragmentScope
class HomeFragmentTwoViewModel @Inject constructor(application: Application, model: PublicDataRepository) :
    BaseViewModel<PublicDataRepository>(application, model) {

    /**
     * 进行中计划的数量
     */
    private val proceedPlanCountData: MutableLiveData<Resource<ProceedPlanCountBean>> = MutableLiveData()

    /**
     * 最近的学习计划
     */
    private val latelyLearnPlanData: MutableLiveData<Resource<LatelyLearnPlanBean>> = MutableLiveData()

    /**
     * Builds a flat list where each present plan follows an item built from a number: 4 before the
     * learn plan and 16 before the live plan. With both plans present the list is [item(4),
     * learnPlan, item(16), livePlan]; with neither, the list is empty.
     */
    private object HomePageItemsMapper : Function<ProceedLatelyArrangeBean, List<HomePageMultipleItem>> {
        override fun apply(t: ProceedLatelyArrangeBean): List<HomePageMultipleItem> {
            val itemList: MutableList<HomePageMultipleItem> = ArrayList()
            val learnPlan = t.learnPlan
            learnPlan?.let {
                itemList.add(HomePageMultipleItem(4))
                itemList.add(HomePageMultipleItem(learnPlan))
            }

            val livePlan = t.livePlan
            livePlan?.let {
                itemList.add(HomePageMultipleItem(16))
                itemList.add(HomePageMultipleItem(livePlan))
            }
            return itemList
        }
    }

    /**
     *加载首页进行中的最新安排
     */
    fun loadProceedLatelyItems(): LiveData<Resource<List<HomePageMultipleItem>>> {
        // Calling this also refreshes proceedPlanCountData, so observers of
        // getProceedPlanCountLiveData get a new loading-then-result sequence.
        loadProceedPlanCount()
        return model.proceedLatelyArrange
            .map(HomePageItemsMapper)
            .subscribeOn(Schedulers.io()).toResourceLiveData()

    }

    /**
     *获取最近的学习计划
     */
    fun loadLatelyLearnPlan() {
        // postValue is used because the callbacks run off the main thread. Unlike the count load,
        // no loading state is posted here.
        model.latelyLearnPlan
            .subscribeOn(Schedulers.io())
            .subscribe({
                latelyLearnPlanData.postValue(Resource.success(it))
            }, {
                latelyLearnPlanData.postValue(Resource.error(it))
            })
    }

    /**
     * Exposes the field as read-only LiveData so callers cannot post to it.
     */
    fun getLatelyLearnPlanLiveData(): LiveData<Resource<LatelyLearnPlanBean>> = latelyLearnPlanData

    /**
     * 查询有进行中计划的数量
     */
    fun loadProceedPlanCount() {
        // The hand-written Observer posts loading on subscribe, success for each onNext and error
        // on failure. onComplete posts nothing, so the last success stays visible.
        model.proceedPlanCount
            .subscribeOn(Schedulers.io())
            .subscribe(object: Observer<ProceedPlanCountBean>{
                override fun onSubscribe(disposable: Disposable?) {
                    // postValue accepts calls from any thread, whichever thread onSubscribe runs
                    // on.
                    proceedPlanCountData.postValue(Resource.loading())
                }

                override fun onNext(t: ProceedPlanCountBean?) {
                    proceedPlanCountData.postValue(Resource.success(t))
                }

                override fun onError(e: Throwable) {
                    proceedPlanCountData.postValue(Resource.error(e))
                }

                override fun onComplete() {
                }
            })
    }

    fun getProceedPlanCountLiveData(): LiveData<Resource<ProceedPlanCountBean>> = proceedPlanCountData

    /**
     * 获取gx用户信息
     */
    fun getGxUserInfo(courseId: String, planId: String): LiveData<Resource<GxUserInfoBean>> {

        // The literal 1 is forwarded unchanged as the repository's third argument.
        return model.getGxUserInfo(courseId, planId, 1)
            .subscribeOn(Schedulers.io()).toResourceLiveData()

    }

    /**
     * 播放课程
     * @param courseId 课程id
     * @param learningPlanId 计划id
     * @param fromLearningPlan 来自学习计划
     * @param gxRecord 是否获取gx用户信息
     * @param tabSource 来源tab，为1时按计划id查询
     */
    fun loadCourseRoute(
        courseId: String,
        learningPlanId: String,
        fromLearningPlan: Boolean,
        gxRecord: Boolean,
        tabSource: Int?
    ): LiveData<Resource<CourseRouteBean>> {
        // The plan id is sent only when tabSource is exactly 1; null or any other value sends
        // null.
        return model.getCourseRoute(courseId, if(tabSource==1) learningPlanId else null)
            .flatMap { courseType ->
                val isRoute = courseType.needRoute
                val isDrawUp = courseType.studyStarted
                // There are three cases. needRoute without studyStarted fetches the page for the
                // server's learningPlanId. Not fromLearningPlan and not needRoute fetches the page
                // for the caller's learningPlanId. Anything else passes the bean through. The page
                // result is discarded, but an error from it fails the whole chain.
                if (isRoute && !isDrawUp) {
                    model.getPageById(courseType.learningPlanId).map { courseType }
                } else if (!fromLearningPlan && !isRoute) {
                    model.getPageById(learningPlanId).map { courseType }
                } else {
                    Observable.just(courseType)
                }
            }
            .flatMap { courseType ->
                if (courseType.gxRecord && courseType.needRoute) {
                    // When needRoute is true, only the server's gxRecord matters and the server's
                    // ids are used. When needRoute is false, the caller's gxRecord decides and the
                    // caller's ids are used. The fetched info is stored on the same courseType
                    // instance, which is then emitted.
                    model.getGxUserInfo(courseType.courseId, courseType.learningPlanId, 1)
                        .subscribeOn(Schedulers.io())
                        .map { gxUserInfoBean ->
                            courseType.gxUserInfoBean = gxUserInfoBean
                            courseType
                        }
                } else if (!courseType.needRoute && gxRecord) {
                    model.getGxUserInfo(courseId, learningPlanId, 1)
                        .subscribeOn(Schedulers.io())
                        .map { gxUserInfoBean ->
                            courseType.gxUserInfoBean = gxUserInfoBean
                            courseType
                        }
                } else {
                    Observable.just(courseType)
                }
            }

            .subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /**
     * 上报认证日志
     * @param name 姓名
     * @param mobile 手机号
     * @param success 认证结果  true-成功 false-失败
     */
    fun uploadLogCollect(
        name: String,
        mobile: String,
        validTime: String,
        success: Boolean,
        message: String
    ): LiveData<Resource<BaseResp<Any>>>{
        // Forwards all five values unchanged to the repository.
        return model.uploadLogCollect(name, mobile, validTime, success, message)
            .subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /**
     * 保存认证结果
     * @param courseId 课程id
     * @param planId 计划id
     * @param voucherNo 凭证号
     */
    fun checkVoucher(courseId: String, planId: String, voucherNo: String): LiveData<Resource<ResultDataBean<Boolean>>>{
        // The retry policy sits before subscribeOn, so retried attempts also subscribe on io.
        return model.checkVoucher(courseId, planId, voucherNo)
            .retryWhen(RxUtil.rxRetryWhen(1, 200))
            .subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /**
     * 检查更新
     *
     */
    fun loadAppUpdate(): LiveData<Resource<AppUpdateBean>> {
        // Returns new LiveData each call, so each call starts a new update check.
        return model.appUpdate.subscribeOn(Schedulers.io()).toResourceLiveData()
    }
}
