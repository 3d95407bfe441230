/*
 * Backs a course list screen by loading course routes, pages of courses and group names through
 * CourseRepository, all on the io scheduler. Paged courses from either the external or internal
 * source land in pageLiveData, and group names from either source land in groupNameLiveData, so
 * the latest request of each kind replaces what observers see. The four loaders keep their
 * subscriptions in a CompositeDisposable that onCleared clears. loadCourseRoute, collectGxLog and
 * saveAuthResult each hand back a new LiveData built by toResourceLiveData. The class is marked
 * deprecated.
 */
package com.dravivex.train.mcourse.mvvm.model.course

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.CourseRepository
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity
import com.dravivex.train.mcourse.mvvm.model.entity.GroupNameBean
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
@Deprecated("功能不再使用")
class CourseListViewModel @Inject constructor(
    application: Application,
    model: CourseRepository
) : BaseViewModel<CourseRepository>(application, model) {
    private val pageLiveData = MutableLiveData<Resource<PageResp<List<CourseRecommendedSectionEntity>>>>()
    private val groupNameLiveData = MutableLiveData<Resource<List<GroupNameBean>>>()
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * 获取课程路由，并按需请求学习计划数据与 gx 用户信息
     */
    fun loadCourseRoute(courseId: String): LiveData<Resource<CourseRouteBean>> {
        // The route passes through two optional steps in order. When needRoute is true and
        // studyStarted is false, the learning plan record is fetched and discarded, and the same
        // route moves on. Then, when gxRecord and needRoute are both true, user info is fetched
        // and set on that route. For example, needRoute=true, studyStarted=true, gxRecord=true
        // skips the record and only fetches user info, while needRoute=false skips both. An error
        // from any request ends the chain.
        val liveData =
            model.fetchCourseRoute(courseId)
                .flatMap(object : Function<CourseRouteBean, ObservableSource<out CourseRouteBean>> {
                    override fun apply(route: CourseRouteBean): ObservableSource<out CourseRouteBean> {
                        return if (route.needRoute && !route.studyStarted) {
                            model.fetchRecord(route.learningPlanId).map(RouteBeanPassFunction(route))
                        } else {
                            Observable.just(route)
                        }
                    }

                })
                .flatMap(object : Function<CourseRouteBean, ObservableSource<out CourseRouteBean>> {
                    override fun apply(route: CourseRouteBean): ObservableSource<out CourseRouteBean> {
                        return if (route.gxRecord && route.needRoute) {
                            // This request is subscribed on io itself, so it starts off the thread
                            // that emitted the route.
                            model.fetchUserInfo(route.courseId, route.learningPlanId, 1)
                                .subscribeOn(Schedulers.io())
                                .map(GxUserInfoAttachFunction(route))
                        } else {
                            Observable.just(route)
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
        return liveData.toResourceLiveData()
    }

    fun getPageLiveData(): LiveData<Resource<PageResp<List<CourseRecommendedSectionEntity>>>> {
        return pageLiveData
    }

    /**
     * Loads an external page of 20 courses. On failure it still posts an empty page carrying the
     * requested page number, the search flag and a null list, so the screen can tell which page
     * and mode failed.
     */
    fun loadGroupCourses(groupId: String, page: Int, search: String?) {
        disposables.add(model.fetchExternalCourses(groupId, page, 20, search)
            .map(CourseSearchResultMapper(search))
            .subscribeOn(Schedulers.io())
            .subscribe({ data: PageResp<List<CourseRecommendedSectionEntity>> ->
                pageLiveData.postValue(Resource.success(data))
            }) { throwable: Throwable ->
                pageLiveData.postValue(Resource.error(
                    throwable, PageResp(
                        0, page, 0, 0, 0,
                        !TextUtils.isEmpty(search), null
                    )
                ))
            })
    }


    /**
     * Fetches the external groups; reloadGroupNames fetches the internal ones into the same
     * LiveData.
     */
    fun loadGroupNames() {
        disposables.add(model.fetchExternalGroups()
            .subscribeOn(Schedulers.io())
            .subscribe({ data: List<GroupNameBean> ->
                groupNameLiveData.postValue(Resource.success(data))
            }) { throwable: Throwable ->
                groupNameLiveData.postValue(Resource.error(throwable))
            })
    }

    fun getGroupNameLiveData(): LiveData<Resource<List<GroupNameBean>>> {
        return groupNameLiveData
    }

    /**
     * Internal counterpart of loadGroupCourses, with the same page size and the same error page,
     * but converted by CourseFilterResultMapper.
     */
    fun loadSearchedCourses(groupId: String, page: Int, search: String?) {
        disposables.add(model.fetchInternalCourses(groupId, page, 20, search)
            .map(CourseFilterResultMapper(search))
            .subscribeOn(Schedulers.io())
            .subscribe({ data: PageResp<List<CourseRecommendedSectionEntity>> ->
                pageLiveData.postValue(Resource.success(data))
            }) { throwable: Throwable ->
                pageLiveData.postValue(Resource.error(throwable, PageResp(
                    0, page, 0, 0, 0,
                    !TextUtils.isEmpty(search), null
                )))
            })
    }

    fun reloadGroupNames() {
        disposables.add(model.fetchInternalGroups()
            .subscribeOn(Schedulers.io())
            .subscribe({ data: List<GroupNameBean> ->
                groupNameLiveData.postValue(Resource.success(data))
            }) { throwable: Throwable ->
                groupNameLiveData.postValue(Resource.error(throwable))
            })
    }

    fun collectGxLog(
        name: String,
        mobile: String,
        validTime: String,
        success: Boolean,
        message: String
    ): LiveData<Resource<BaseResp<Any>>> {
        // Reports the outcome of a gx verification, including the success flag and message, and
        // returns the response as a LiveData.
        val liveData = model.submitVerifyLog(name, mobile, validTime, success, message)
            .subscribeOn(Schedulers.io())
        return liveData.toResourceLiveData()
    }

    fun saveAuthResult(
        courseId: String,
        planId: String,
        voucherNo: String
    ): LiveData<Resource<ResultDataBean<Boolean>>> {
        // Failed voucher checks go back through RxUtil.rxRetryWhen(1, 200) before any error
        // reaches the returned LiveData.
        val liveData = model.verifyVoucher(courseId, planId, voucherNo)
            .retryWhen(RxUtil.rxRetryWhen(1, 200))
            .subscribeOn(Schedulers.io())
        return liveData.toResourceLiveData()
    }
}
