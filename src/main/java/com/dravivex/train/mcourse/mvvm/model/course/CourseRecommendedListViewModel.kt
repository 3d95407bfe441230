/*
 * Builds LiveData resources for a deprecated course-library screen by chaining repository
 * observables and converting each one through toResourceLiveData. Course-route loading can add up
 * to two conditional requests that gate or enrich the route bean before it is emitted. Internal
 * and external course pages are flattened into header and course entries by the section mappers
 * and sent through the CacheManager transformer. That transformer uses the cacheAndRemote strategy
 * for page 1 and the none strategy for later pages. An extractor then unwraps each CacheResult.
 * The voucher calls are single requests, and the voucher check is retried via RxUtil.
 */
package com.dravivex.train.mcourse.mvvm.model.course

import android.app.Application

import androidx.lifecycle.LiveData

import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.CacheManager
import com.dravivex.train.CacheStrategies
import com.dravivex.train.CourseDataRepository
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.CourseListBean
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity
import com.dravivex.train.toResourceLiveData

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

@Deprecated(message = "课程库功能不再使用")
@FragmentScope
class CourseRecommendedListViewModel @Inject constructor(application: Application,
                                                         model: CourseDataRepository) :
    BaseViewModel<CourseDataRepository>(application, model) {

    /**
     * 获取gx课程路由
     */
    fun loadCourseRoute(courseId: String): LiveData<Resource<CourseRouteBean>> {
        // Each later step receives the route bean and re-emits that same bean, so the LiveData
        // always carries the CourseRouteBean.
        val observable = model.fetchCourseRoute(courseId)
            .flatMap {
                // The page-detail result is discarded. The route is emitted only after that
                // request succeeds, and its failure fails the whole chain.
                if (it.needRoute && !it.studyStarted) {
                    return@flatMap model.fetchPageDetail(it.learningPlanId).map { pdt ->
                        it
                    }
                } else {
                    return@flatMap Observable.just(it)
                }
            }
            .flatMap {
               // For gx records that need a route, plan user info is fetched with a fixed third
               // argument of 1 and stored on the bean as gxUserInfoBean before it is emitted.
               // Otherwise the bean passes through unchanged.
               if (it.gxRecord && it.needRoute) {
                   return@flatMap   model.fetchPlanUserInfo(it.courseId, it.learningPlanId, 1)
                       .subscribeOn(Schedulers.io())
                       .map { planInfo ->
                           it.gxUserInfoBean = planInfo
                           it }
               } else {
                   return@flatMap Observable.just(it)
               }
            }.subscribeOn(Schedulers.io())
        return  observable.toResourceLiveData()
    }

    /**
     * 获取外部课程
     */
    fun loadExternalCourses(p: Int):LiveData<Resource<PageResp<MutableList<CourseRecommendedSectionEntity>>>>{
        // Sections are built before caching, so the cached value is the flattened page that the
        // ExternalCourseListType token describes.
        val observable = model.fetchExternalCourses(p)
            .map(CourseListToSectionMapper)
            .subscribeOn(Schedulers.io())

        // Page 1 uses cacheAndRemote and later pages use none. Both use the same key and type
        // token.
        val tmpObservable = if (p == 1){
            observable.compose(
                CacheManager.getDefault().
                transformer("getExternalCourseList", ExternalCourseListType().type, CacheStrategies.cacheAndRemote()))
        }else{
            observable.compose(
                CacheManager.getDefault().
                transformer("getExternalCourseList", ExternalCourseListType().type, CacheStrategies.none()))
        }

        // The extractor strips the CacheResult wrapper, so observers receive the plain page.
        return tmpObservable.map(CacheResultDataExtractor)
            .toResourceLiveData()
    }

    /**
     * 获取内部课程
     */
    fun loadInternalCourses(p:Int): LiveData<Resource<PageResp<MutableList<CourseRecommendedSectionEntity>>>> {
        // This flow has the same shape as the external one. It may first prepend an all-courses
        // group, and it uses the internal mapper, extractor, key and type token.
        val observable = model.fetchInternalCourses(p).flatMap {
            // With more than five courses in total, a built group holding all courses goes in at
            // index 0 and becomes the first section. This happens on page 1 only, so later pages
            // do not repeat it. If objects is null, nothing is inserted.
            if (p == 1 && it.courseTotalNum > 5) {
                // The page is emitted only after this extra request returns, so a failure here
                // fails page 1.
                model.fetchAllCourses().map { courseList->
                    val courseLBean = CourseListBean()
                    // The mapper skips empty groups, so this group shows a header only if
                    // fetchAllCourses returned at least one course.
                    courseLBean.courseList = courseList.toMutableList()
                    courseLBean.groupName = "新课推荐"
                    courseLBean.groupId = "111"
                    // The bean it is changed in place and re-emitted with the built group first.
                    it.objects = it.objects?.let { list -> listOf(courseLBean) + list }
                    it
                }.subscribeOn(Schedulers.io())
            } else {
                Observable.just(it)
            }
        }.map(InternalCourseSectionMapper).subscribeOn(Schedulers.io())

        val tmpObservable = if (p == 1){
            observable.compose(
                CacheManager.getDefault().
                transformer("getInternalCourseList", InternalCourseListType().type, CacheStrategies.cacheAndRemote()))
        }else{
            observable.compose(
                CacheManager.getDefault().
                transformer("getInternalCourseList", InternalCourseListType().type, CacheStrategies.none()))
        }

       // This unwraps the result the same way as the external path, but through the internal
       // extractor.
       return  tmpObservable.map(InternalCacheResultExtractor).toResourceLiveData()
    }


    /**
     * gx电子券日志提交
     */
    fun logGxCollect(name: String, mobile: String, validTime: String,
                     success: Boolean, message: String): LiveData<Resource<BaseResp<Any>>> {
        // The log is submitted on the io scheduler, and the LiveData carries the raw BaseResp.
        val observable = model.submitLog(name, mobile, validTime, success, message)
            .subscribeOn(Schedulers.io())

        return observable.toResourceLiveData()
    }

    /**
     * gx电子券验证结果保存
     */
    fun saveGxAuthResult(courseId: String, planId: String,voucherNo: String): LiveData<Resource<ResultDataBean<Boolean>>> {
        // On error, the check is retried through RxUtil.rxRetryWhen with arguments 1 and 200.
        val observable = model.checkVoucher(courseId, planId, voucherNo)
            .retryWhen(RxUtil.rxRetryWhen(1, 200))
            .subscribeOn(Schedulers.io())

        return observable.toResourceLiveData()
    }
}
