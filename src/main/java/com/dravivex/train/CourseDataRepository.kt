/*
 * Builds RxJava Observables for course lists, page detail, log upload, plan user info, voucher
 * checks and course routes, each from a Retrofit service. Every call except submitLog passes the
 * response through RxUtil.rxDataHelper, and every call ends in onErrorResumeNext with
 * rxErrorHelper, so failures follow the shared error handling. Calls that go through
 * mRepositoryManager emit a ready placeholder when it is null instead of touching the network. The
 * courseApi calls have no such fallback.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.entity.Course
import com.dravivex.train.basesdk.entity.CourseListBean
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.LogCollectBody
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.util.RxUtil
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

@Deprecated(message = "课程库功能不再使用")
class CourseDataRepository
@Inject constructor(
  repositoryManager: RepositoryManager,
  val courseApi: CourseApi
) : BaseRepository(repositoryManager) {
  // Unlike the paged fetches, calls getRecommendCourses with no page arguments and yields a plain
  // list.
  fun fetchAllCourses(): Observable<List<Course>> {
    return courseApi.getRecommendCourses()
        .compose(RxUtil.rxDataHelper())
        .onErrorResumeNext(RxUtil.rxErrorHelper())
  }

  // Pages are requested five items at a time, and pageNum is passed through unchanged, so page two
  // is getRecommendedCourses(2, 5).
  fun fetchInternalCourses(pageNum: Int): Observable<PageResp<List<CourseListBean>>> {
    return courseApi.getRecommendedCourses(pageNum, 5)
        .compose(RxUtil.rxDataHelper())
        .onErrorResumeNext(RxUtil.rxErrorHelper())
  }

  fun fetchPageDetail(id: String): Observable<PageResp<Any>> {
    // With no repository manager, emits one empty PageResp, so subscribers still get a value
    // rather than an error.
    return if (mRepositoryManager == null)
      Observable.just(PageResp())
    else mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
        .getPageById(id)
        .compose(RxUtil.rxDataHelper())
        .onErrorResumeNext(RxUtil.rxErrorHelper())
  }

  fun submitLog(
    name: String,
    mobile: String,
    validTime: String,
    isSuccess: Boolean,
    message: String
  ): Observable<BaseResp<Any>> {
    // Skips rxDataHelper, so subscribers get the raw BaseResp; a null manager yields an empty
    // BaseResp.
    return if (mRepositoryManager == null)
      Observable.just(BaseResp())
    else mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
        .uploadLogCollect(
            LogCollectBody(
                "gx", null, null, LinkedHashMap<String, Any>().apply {
                    // The LinkedHashMap keeps these fields in insertion order, and success stays a
                    // Boolean rather than a string.
                    put("name", name)
                    put("mobile", mobile)
                    put("valid_time", validTime)
                    put("success", isSuccess)
                    put("message", message)
                }
            )
        )
        .onErrorResumeNext(RxUtil.rxErrorHelper())
  }

  // Uses the same five-item paging as fetchInternalCourses, but calls the external recommendation
  // endpoint.
  fun fetchExternalCourses(pageNum: Int): Observable<PageResp<List<CourseListBean>>> {
    return courseApi.getExRecommendedCourses(pageNum, 5)
        .compose(RxUtil.rxDataHelper())
        .onErrorResumeNext(RxUtil.rxErrorHelper())
  }

  fun fetchPlanUserInfo(
    courseId: String,
    planId: String,
    userId: Int
  ): Observable<GxUserInfoBean> {
    return if (mRepositoryManager == null)
      // The fallback bean carries empty strings, false flags, nulls and 0L, so callers see a blank
      // user instead of an error.
      Observable.just(GxUserInfoBean("", "", "", "", "", false, "", "", "", "", null, null, false, 0L, null))
    else mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
        .getGxUserInfo(
            LinkedHashMap<String, Any>().apply {
                put("courseId", courseId)
                put("planId", planId)
                // The userId argument is sent under the key type.
                put("type", userId)
            }
        )
        .compose(RxUtil.rxDataHelper())
        .onErrorResumeNext(RxUtil.rxErrorHelper())
  }

  // The map to AuthResultChecker sits before onErrorResumeNext, so a false check result becomes a
  // NetApiException that rxErrorHelper then handles like any network failure.
  fun checkVoucher(
    courseId: String,
    planId: String,
    voucherNo: String
  ): Observable<ResultDataBean<Boolean>> {
    return if (mRepositoryManager == null)
      // This fallback is emitted directly, without passing through AuthResultChecker, so it does
      // not raise the auth error.
      Observable.just(ResultDataBean(false))
    else mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
        .checkVoucher(
            LinkedHashMap<String, Any>().apply {
                put("courseId", courseId)
                put("planId", planId)
                put("voucherNo", voucherNo)
            }
        )
        .compose(RxUtil.rxDataHelper())
        .map(AuthResultChecker)
        .onErrorResumeNext(RxUtil.rxErrorHelper())
  }

  fun fetchCourseRoute(courseId: String): Observable<CourseRouteBean> {
    // When mRepositoryManager is null, the safe-call chain falls to the elvis default, a
    // CourseRouteBean with the given courseId and false, empty or zero fields.
    return mRepositoryManager?.obtainRetrofitService(ApiService::class.java)
        ?.getCourseRoute(courseId = courseId)
        ?.compose(RxUtil.rxDataHelper())
        ?.onErrorResumeNext(RxUtil.rxErrorHelper())
        ?: Observable.just(CourseRouteBean(false, courseId, "", "", "", 0, 0, false, false, false))
  }
}
