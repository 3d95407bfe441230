/*
 * Builds the course feature's network calls as RxJava Observables. Most methods get the Retrofit
 * ApiService from the repository manager and pipe the call through RxUtil's data and error
 * helpers. When that manager is null, they emit one default-filled bean instead.
 * fetchProceedLearning uses the injected CourseApi directly, and checkVoucher adds ResultChecker,
 * which turns a false verdict into an error.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.LogCollectBody
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.ProceedLearningBean

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

import javax.inject.Inject

class CourseModel @Inject constructor(
        repositoryManager: RepositoryManager,
        @JvmField val courseApi: CourseApi
) : BaseRepository(repositoryManager) {

    fun fetchCourseRoute(courseId: String, planId: String?): Observable<CourseRouteBean> {
        // A null repository manager makes run return null, so the elvis emits a placeholder route
        // that carries only the courseId, with every other field blank, zero or false.
        return mRepositoryManager?.run {
            obtainRetrofitService(ApiService::class.java)
                    .getCourseRoute(courseId, planId)
                    .compose(RxUtil.rxDataHelper())
                    .onErrorResumeNext(RxUtil.rxErrorHelper())
        } ?: Observable.just(CourseRouteBean(false, courseId, "",
                "", "", 0, 0, false,
                false, false))
    }

    fun fetchCourseUserInfo(courseId: String, planId: String, type: Int): Observable<GxUserInfoBean> {
        return mRepositoryManager?.run {
            // The query goes out as one map keyed by the server's field names, with type boxed as
            // Any beside the strings.
            val map = mutableMapOf<String, Any>()
            map["courseId"] = courseId
            map["planId"] = planId
            map["type"] = type
            obtainRetrofitService(ApiService::class.java)
                    .getGxUserInfo(map)
                    .compose(RxUtil.rxDataHelper())
                    .onErrorResumeNext(RxUtil.rxErrorHelper())
        } ?: Observable.just(GxUserInfoBean("", "", "",
                "", "", false, "", "",
                "", "", null, null, false, 0L, null))
    }

    fun fetchProceedLearning(
            page: Int, size: Int,
            planId: String?
    ): Observable<PageResp<List<ProceedLearningBean>>> {
        // This call has no null fallback because courseApi is a non-null constructor field. The
        // extra rxObjectsHelper step runs after the data helper and before error handling.
        return courseApi.getProceedLearningList(page, size, planId)
                .compose(RxUtil.rxDataHelper())
                .compose(RxUtil.rxObjectsHelper())
                .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * Can be used directly as an Rx map step. The private constructor leaves the shared instance
     * as the only way to get one.
     */
    class ResultChecker private constructor() : Function<ResultDataBean<Boolean>, ResultDataBean<Boolean>> {
        override fun apply(t: ResultDataBean<Boolean>): ResultDataBean<Boolean> = checkResult(t)

        /**
         * A response whose data is true passes through unchanged. A false one throws
         * NetApiException with code 1 and the auth-fail string, and that message is null when no
         * global context is set.
         */
        fun checkResult(bean: ResultDataBean<Boolean>) = bean
                .takeIf { it.data }
                ?: throw NetApiException(
                        1,
                        GlobalConfiguration.context?.getString(R.string.sdk_auth_fail))

        companion object {
            @JvmField
            val instance = ResultChecker()
        }
    }

    fun collectLog(
            name: String,
            mobile: String,
            validTime: String,
            success: Boolean,
            message: String,
    ): Observable<BaseResp<Any>> {
        return mRepositoryManager?.run {
            val variables = mutableMapOf<String, Any>()
            variables["name"] = name
            variables["mobile"] = mobile
            variables["valid_time"] = validTime
            variables["success"] = success
            variables["message"] = message
            // The log is wrapped in a LogCollectBody tagged "gx". Unlike the fetches, the response
            // skips the data helper and comes back as the raw BaseResp; a blank BaseResp is
            // emitted when the manager is null.
            val body = LogCollectBody("gx", null, null, variables)
            obtainRetrofitService(ApiService::class.java)
                    .uploadLogCollect(body)
                    .onErrorResumeNext(RxUtil.rxErrorHelper())
        } ?: Observable.just(BaseResp())
    }

    fun fetchDetailById(id:String): Observable<PageResp<Any>> {
        // Falls back to an empty PageResp when no repository manager is available.
        return mRepositoryManager?.run {
            obtainRetrofitService(ApiService::class.java)
                    .getPageById(id)
                    .compose(RxUtil.rxDataHelper())
                    .onErrorResumeNext(RxUtil.rxErrorHelper())
        } ?: Observable.just(PageResp())
    }

    fun checkVoucher(
            courseId: String, planId: String,
            voucherNo: String
    ): Observable<ResultDataBean<Boolean>> {
        return mRepositoryManager?.run {
            val map = mutableMapOf<String, Any>()
            map["courseId"] = courseId
            map["planId"] = planId
            map["voucherNo"] = voucherNo
            // ResultChecker runs before onErrorResumeNext, so a false verdict thrown there goes to
            // the same error helper as network failures. With no manager, the fallback is a false
            // result that never passes through the checker.
            obtainRetrofitService(ApiService::class.java)
                    .checkVoucher(map)
                    .compose(RxUtil.rxDataHelper())
                    .map(ResultChecker.instance)
                    .onErrorResumeNext(RxUtil.rxErrorHelper())
        } ?: Observable.just(ResultDataBean(false))
    }
}
