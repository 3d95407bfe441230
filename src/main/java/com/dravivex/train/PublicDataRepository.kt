/*
 * Exposes the public-module HTTP calls as RxJava Observables. Most calls get an ApiService from
 * mRepositoryManager, while three property getters use the injected UserApi. Responses are
 * composed with RxUtil.rxDataHelper and mapped where needed, and errors are routed through
 * RxUtil.rxErrorHelper. When mRepositoryManager is null, the ApiService calls emit a placeholder
 * value or an empty Observable and send no request.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.LogCollectBody
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.AppUpdateBean
import com.dravivex.train.mpublic.mvvm.model.entity.LatelyLearnPlanBean
import com.dravivex.train.mpublic.mvvm.model.entity.ProceedLatelyArrangeBean
import com.dravivex.train.mpublic.mvvm.model.entity.ProceedPlanCountBean
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * mRepositoryManager is the field BaseRepository sets from repositoryManager. The UserApi-backed
 * properties have no null fallback, and their custom getters build a new request chain on every
 * read.
 */
class PublicDataRepository @Inject constructor(
    repositoryManager: RepositoryManager,
    val publicApi: UserApi
) : BaseRepository(
    repositoryManager
) {
    /**
     * 获取课程路由
     */
    fun getCourseRoute(courseId: String, planId: String?): Observable<CourseRouteBean> =
        mRepositoryManager?.obtainRetrofitService(ApiService::class.java)?.getCourseRoute(courseId, planId)
            ?.compose(RxUtil.rxDataHelper())
            ?.onErrorResumeNext(RxUtil.rxErrorHelper())
            ?: Observable.just(
                CourseRouteBean(false, courseId, "", "", "", 0, 0, false, false, false)
            )

    /**
     * 获取用户信息
     */
    fun getGxUserInfo(courseId: String, planId: String, type: Int): Observable<GxUserInfoBean> {
        // With no repository manager, this emits a GxUserInfoBean of empty strings, false, 0L and
        // nulls instead of an error.
        if (mRepositoryManager == null) {
            return Observable.just(
                GxUserInfoBean("", "", "", "", "", false, "", "", "", "", null, null, false, 0L, null)
            )
        }
        // courseId, planId and type go in a single map argument; the !! relies on the null check
        // above.
        return mRepositoryManager!!.obtainRetrofitService(ApiService::class.java).getGxUserInfo(mutableMapOf(
            "courseId" to courseId,
            "planId" to planId,
            "type" to type
        )).compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * app update
     */
    val appUpdate: Observable<AppUpdateBean>
        get() {
            // Requests the switch detail keyed "GN2002" and maps it through AppUpdateMapper, so
            // its no-update exception reaches rxErrorHelper like any network error.
            if (mRepositoryManager != null) {
                return mRepositoryManager?.obtainRetrofitService(ApiService::class.java)?.getFunctionSwitchDetail("GN2002")
                    ?.compose(RxUtil.rxDataHelper())
                    ?.map(AppUpdateMapper)
                    ?.onErrorResumeNext(RxUtil.rxErrorHelper())
                    ?: Observable.empty()
            } else {
                // With no repository manager, the stream completes without emitting.
                return Observable.empty<AppUpdateBean>()
            }
        }

    /**
     * 最近进行中的安排
     */
    val proceedLatelyArrange: Observable<ProceedLatelyArrangeBean>
        get() = publicApi.getLatelyArrange().compose(
            RxUtil.rxDataHelper()
        ).onErrorResumeNext(RxUtil.rxErrorHelper())


    /**
     * 最近的学习计划
     */
    val latelyLearnPlan: Observable<LatelyLearnPlanBean>
        get() = publicApi.getLatelyLearning().compose(
            RxUtil.rxDataHelper()
        ).onErrorResumeNext(RxUtil.rxErrorHelper())

    /**
     * 进行中的计划数
     */
    val proceedPlanCount: Observable<ProceedPlanCountBean>
        get() = publicApi.getPlanningCount().compose(
            RxUtil.rxDataHelper()
        ).onErrorResumeNext(RxUtil.rxErrorHelper())

    /**
     * Posts a log record tagged "gx" whose map carries name, mobile, valid_time, success and
     * message. Unlike the other calls it skips rxDataHelper, so the raw BaseResp reaches the
     * caller.
     */
    fun uploadLogCollect(
        name: String, mobile: String, validTime: String,
        flag: Boolean, message: String
    ): Observable<BaseResp<Any>> {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["name"] = name
        map["mobile"] = mobile
        map["valid_time"] = validTime
        map["success"] = flag
        map["message"] = message
        // The two nulls leave the record's middle fields unset; only the map holds the payload.
        val body = LogCollectBody("gx", null, null, map)
        return mRepositoryManager?.obtainRetrofitService(ApiService::class.java)?.uploadLogCollect(body)
            ?.onErrorResumeNext(RxUtil.rxErrorHelper())
            ?: Observable.just(BaseResp<Any>())
    }

    /**
     * Falls back to an empty PageResp<Any> when there is no repository manager.
     */
    fun getPageById(id: String): Observable<PageResp<Any>> = mRepositoryManager?.obtainRetrofitService(ApiService::class.java)
        ?.getPageById(id)
        ?.compose(RxUtil.rxDataHelper())
        ?.onErrorResumeNext(RxUtil.rxErrorHelper())
        ?: Observable.just(PageResp<Any>())

    /**
     * Checks a voucher for a course and plan. VoucherCheckMapper turns a false data flag into a
     * NetApiException, which then goes through rxErrorHelper.
     */
    fun checkVoucher(
        courseId: String,
        planId: String,
        voucherNo: String
    ): Observable<ResultDataBean<Boolean>> {
        if (mRepositoryManager == null) {
            // This fallback emits ResultDataBean(false) directly, without passing through
            // VoucherCheckMapper.
            return Observable.just(ResultDataBean(false))
        }
        return mRepositoryManager!!.obtainRetrofitService(ApiService::class.java).checkVoucher(
            mutableMapOf(
                "courseId" to courseId,
                "planId" to planId,
                "voucherNo" to voucherNo
            )
        ).compose(RxUtil.rxDataHelper())
            .map(VoucherCheckMapper)
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }
}
