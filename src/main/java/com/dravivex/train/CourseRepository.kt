/*
 * Exposes course, user, voucher and log endpoints as RxJava observables. Most methods call a
 * Retrofit service obtained from the repository manager. When that manager is null they instead
 * emit one fixed fallback value and make no request. The four group and course listing methods
 * skip that check and always go through the injected course API. Every chain ends with
 * onErrorResumeNext using rxErrorHelper, and most chains unpack the reply with rxDataHelper before
 * that step.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.entity.Course
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.LogCollectBody
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mcourse.mvvm.model.entity.GroupNameBean
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

// 功能不再使用
@Deprecated("功能不再使用")
class CourseRepository @Inject constructor(
    repositoryManager: RepositoryManager,
    private val courseApi: CourseApi
) : BaseRepository(repositoryManager) {


    fun fetchCourseRoute(courseId: String): Observable<CourseRouteBean> {
        // With no repository manager the route is a fixed placeholder, emitted once: false flags,
        // the given courseId, empty strings and zeros.
        return if (mRepositoryManager == null) {
            Observable.just(
                CourseRouteBean(
                    false,
                    courseId,
                    "", "", "", 0, 0,
                    false,
                    false,
                    false
                )
            )
        } else {
            // rxDataHelper runs before onErrorResumeNext, so errors raised while unpacking the
            // reply also reach rxErrorHelper.
            mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
                .getCourseRoute(courseId)
                .compose(RxUtil.rxDataHelper())
                .onErrorResumeNext(RxUtil.rxErrorHelper())
        }
    }


    /**
     * 获取对外课程组列表
     */
    fun fetchExternalGroups(): Observable<List<GroupNameBean>> {
        return courseApi
            .getExCourseGroups()
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取对外课程组课程列表
     */
    fun fetchExternalCourses(
        groupId: String,
        page: Int,
        size: Int,
        keyword: String?
    ): Observable<PageResp<List<Course>>> {
        // The paged reply passes through rxDataHelper and then rxObjectsHelper, in that order,
        // before errors are handled; keyword may be null.
        return courseApi.getExCourseGroupCourses(groupId, page, size, keyword)
            .compose(RxUtil.rxDataHelper())
            .compose(RxUtil.rxObjectsHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取用户信息
     */
    fun fetchUserInfo(courseId: String, planId: String, type: Int): Observable<GxUserInfoBean> {
        return if (mRepositoryManager == null) {
            // Fallback user: empty strings, false flags, 0L and nulls, with no request made.
            Observable.just(GxUserInfoBean(
                "", "", "", "", "", false, "", "", "", "", null, null, false, 0L, null
            ))
        } else {
            mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
                .getGxUserInfo(
                    mutableMapOf<String, Any>().apply {
                        put("courseId", courseId)
                        put("planId", planId)
                        put("type", type)
                    }
                )
                .compose(RxUtil.rxDataHelper())
                .onErrorResumeNext(RxUtil.rxErrorHelper())
        }
    }

    /**
     * 获取内部课程组列表
     */
    fun fetchInternalGroups(): Observable<List<GroupNameBean>> {
        return courseApi
            .getCourseGroups()
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取内部课程组课程列表
     */
    fun fetchInternalCourses(
        groupId: String,
        page: Int,
        size: Int,
        keyword: String?
    ): Observable<PageResp<List<Course>>> {
        // Same chain as the external course listing, but against the internal group endpoint.
        return courseApi.getGroupCourses(groupId, page, size, keyword)
            .compose(RxUtil.rxDataHelper())
            .compose(RxUtil.rxObjectsHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 提交日志
     * @param name 名称
     * @param mobile 手机号
     * @param validTime 时间
     * @param success 是否成功
     * @param message 反馈消息
     */
    fun submitVerifyLog(
        name: String,
        mobile: String,
        validTime: String,
        success: Boolean,
        message: String
    ): Observable<BaseResp<Any>> {
        return if (mRepositoryManager == null) {
            // Without a manager a default-constructed BaseResp is emitted and nothing is uploaded.
            Observable.just(BaseResp())
        } else {
            // There is no rxDataHelper here, so the raw BaseResp reaches the caller; only errors
            // go through rxErrorHelper.
            mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
                .uploadLogCollect(
                    LogCollectBody(
                        "gx",
                        null,
                        null,
                        mutableMapOf<String, Any>().apply {
                            // The entry is tagged "gx" with its two middle fields null, and the
                            // details go in this map, with validTime stored under valid_time.
                            put("name", name)
                            put("mobile", mobile)
                            put("valid_time", validTime)
                            put("success", success)
                            put("message", message)
                        }
                    )
                )
                .onErrorResumeNext(RxUtil.rxErrorHelper())
        }
    }



    /**
     * 根据id获取对应记录
     */
    fun fetchRecord(id: String): Observable<PageResp<Any>> {
        return if (mRepositoryManager == null) {
            // Without a manager an empty PageResp is emitted.
            Observable.just(PageResp())
        } else {
            // The type argument of rxDataHelper is written out here as PageResp<Any>.
            mRepositoryManager!!
                .obtainRetrofitService(ApiService::class.java)
                .getPageById(id)
                .compose(RxUtil.rxDataHelper<PageResp<Any>>())
                .onErrorResumeNext(RxUtil.rxErrorHelper())
        }
    }

    /**
     * 校验凭证号
     */
    fun verifyVoucher(
        courseId: String,
        planId: String,
        voucherNo: String
    ): Observable<ResultDataBean<Boolean>> {
        return if (mRepositoryManager == null) {
            // This fallback is emitted directly and never passes through AuthCheckFunction, so a
            // false result arrives as a normal item, not as an error.
            Observable.just(ResultDataBean(false))
        } else {
            // AuthCheckFunction turns a false result into a NetApiException. Because it runs
            // before onErrorResumeNext, rxErrorHelper handles that exception just like a failed
            // request.
            mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
                .checkVoucher(
                    mutableMapOf<String, Any>().apply {
                        put("courseId", courseId)
                        put("planId", planId)
                        put("voucherNo", voucherNo)
                    }
                )
                .compose(RxUtil.rxDataHelper())
                .map(AuthCheckFunction)
                .onErrorResumeNext(RxUtil.rxErrorHelper())
        }
    }

}
