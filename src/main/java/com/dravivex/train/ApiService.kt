package com.dravivex.train

import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.FunctionSwitchDetailBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.LogCollectBody
import com.dravivex.train.basesdk.entity.RandomPunchBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The shared training endpoints: function switches (GN2002 app update, GN2004 face vendor), course
 * route, regulatory (GX) user info, log collection and voucher check, learning plan start, random
 * punch and device statistics.
 */
@JvmSuppressWildcards
interface ApiService {

    @GET("training/person/functionSwitch/detail")
    fun getFunctionSwitchDetail(@Query("serialNo") serialNo: String): Observable<BaseResp<FunctionSwitchDetailBean>>

    /** A null planId is left out of the query. */
    @GET("training/person/course/route")
    fun getCourseRoute(@Query("courseId") courseId: String, @Query("planId") planId: String? = null): Observable<BaseResp<CourseRouteBean>>

    /** {courseId, planId, type} */
    @GET("training/person/gx/userInfo")
    fun getGxUserInfo(@QueryMap params: Map<String, Any>): Observable<BaseResp<GxUserInfoBean>>

    @POST("training/person/log/collect")
    fun uploadLogCollect(@Body body: LogCollectBody): Observable<BaseResp<Any>>

    /** {courseId, planId, voucherNo[, type]} */
    @POST("training/person/gx/checkVoucher")
    fun checkVoucher(@Body params: Map<String, Any>): Observable<BaseResp<ResultDataBean<Boolean>>>

    /** Starts the learning plan [id]. */
    @GET("training/person/learning/plan/start")
    fun getPageById(@Query("id") id: String): Observable<BaseResp<PageResp<Any>>>

    @POST("training/person/randomPunch/submit")
    fun submitRandomPunch(@Body params: Map<String, Any?>): Observable<BaseResp<RandomPunchBean>>

    @POST("training/person/randomPunch/end")
    fun endRandomPunch(@Body params: Map<String, Any?>): Observable<BaseResp<Any>>

    @POST("training/person/statistics/device")
    fun uploadDeviceStatistics(@Body params: Map<String, Any>): Observable<BaseResp<Any>>
}
