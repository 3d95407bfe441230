/*
 * Declares the Retrofit endpoints for accounts and learning records: face verification, login
 * tokens and company choice, QR code info, upload tokens, log upload, training plans and study
 * records. Request bodies are passed as maps or as a raw okhttp RequestBody, and query values as
 * single parameters or a QueryMap. Every response arrives as an Observable of BaseResp, with paged
 * lists wrapped in PageResp. Most paths are relative to the Retrofit base URL, but getQiniuToken's
 * path begins with a slash and so resolves from the host root.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.entity.UserInfoBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mpublic.mvvm.model.entity.BaiduMatchFaceBean
import com.dravivex.train.mpublic.mvvm.model.entity.ExaminationPaperTokenBean
import com.dravivex.train.mpublic.mvvm.model.entity.LatelyLearnPlanBean
import com.dravivex.train.mpublic.mvvm.model.entity.LearnInfoBean
import com.dravivex.train.mpublic.mvvm.model.entity.ManualMathFaceResultsBean
import com.dravivex.train.mpublic.mvvm.model.entity.OfflineRecord
import com.dravivex.train.mpublic.mvvm.model.entity.OnlineRecord
import com.dravivex.train.mpublic.mvvm.model.entity.ProceedLatelyArrangeBean
import com.dravivex.train.mpublic.mvvm.model.entity.ProceedPlanCountBean
import com.dravivex.train.mpublic.mvvm.model.entity.QiniuTokenBean
import com.dravivex.train.mpublic.mvvm.model.entity.QrCodeInfoBean
import com.dravivex.train.mpublic.mvvm.model.entity.ScanFaceVerifyInfoBean
import com.dravivex.train.mpublic.mvvm.model.entity.TokenBean
import com.dravivex.train.mpublic.mvvm.model.entity.TrainContinue
import com.dravivex.train.mpublic.mvvm.model.entity.TrainOnline
import com.dravivex.train.mpublic.mvvm.model.entity.TrainPlan
import com.dravivex.train.mpublic.mvvm.model.entity.UserStatusBean
import com.dravivex.train.mpublic.mvvm.model.entity.WechatLoginUserStatusBean

import io.reactivex.rxjava3.core.Observable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * As in CourseApi, this keeps Map and List parameter types free of wildcards in the JVM signatures
 * Retrofit reads.
 */
@JvmSuppressWildcards
interface UserApi {

    /**
     * initiate facial recognition
     */
    @POST("training/front/face")
    fun submitFace(@Body parameter: Map<String, Any>): Observable<BaseResp<BaiduMatchFaceBean>>

    /**
     * get facial recognition result
     */
    @POST("training/front/face/result")
    fun getFaceResult(@Body parameter: Map<String, Any>): Observable<BaseResp<BaiduMatchFaceBean>>

    /**
     * update face check
     */
    @POST("employee_api/employee_base_info/update_face_check/")
    fun updateFaceCheck(@Body parameter: Map<String, Boolean>): Observable<BaseResp<Any>>

    /**
     * Wechat miniprogram user status
     */
    @GET("person_ucenter_auth/miniprogram_login/get_user_status/")
    fun getUserStatus(): Observable<BaseResp<UserStatusBean>>

    /**
     * The parameter type is HashMap rather than Map, so callers must pass a HashMap instance, as
     * with bindCompany.
     */
    @POST("person_ucenter_auth/miniprogram_login/change_company/")
    fun changeCompany(@Body params: HashMap<String, String>): Observable<BaseResp<CompanyBean>>

    /**
     * mobile login token
     */
    @GET("person_ucenter_auth/mobile_login/get_token/")
    fun getToken(@QueryMap params: Map<String, Any>): Observable<BaseResp<TokenBean>>

    /**
     * getCompanyInfo returns the same List<CompanyBean> type, but from an employee info route
     * rather than this login route.
     */
    @GET("person_ucenter_auth/miniprogram_login/company_info/")
    fun getLoginCompanyInfo(): Observable<BaseResp<List<CompanyBean>>>

    @GET("person_ucenter/api/wechat_mini_program/miniprogram_qrcode_info/")
    fun getQrCodeInfo(@Query("scene") scene: String): Observable<BaseResp<QrCodeInfoBean>>

    /**
     * Returns the same QrCodeInfoBean type as getQrCodeInfo, but looks it up by qrCodeType and id
     * instead of a scene string.
     */
    @GET("training/person/signUp/qrcode/checkSubsidy")
    fun checkSubsidyQrCode(@Query("qrCodeType") qrCodeType: Int, @Query("id") id: String): Observable<BaseResp<QrCodeInfoBean>>

    /**
     * get upload token
     */
    @GET("/store_service_employee/upload/get_key_token/")
    fun getQiniuToken(
        @Query("private") type: Int,
        @Query("api_code") apiCode: Int
    ): Observable<BaseResp<QiniuTokenBean>>

    /**
     * Wechat miniprogram user status
     */
    @GET("person_ucenter_auth/miniprogram_login/get_wechat_user_status/")
    fun getWechatUserStatus(): Observable<BaseResp<WechatLoginUserStatusBean>>

    @GET("person_ucenter_auth/miniprogram_login/get_token/")
    fun getTokenByCode(@Query("app_id") appId: String, @Query("code") code: String): Observable<BaseResp<TokenBean>>

    /**
     * get verification code
     */
    @GET("person_ucenter_auth/mobile_login/get_checkcode/")
    fun getCheckCode(
        @Query("mobile") phone: String,
        @Query("voice") voice: Int,
        @Query("token") token: String
    ): Observable<BaseResp<Any>>

    /**
     * bind miniprogram
     */
    @POST("person_ucenter/api/wechat_mini_program/bind/")
    fun bindWechatMiniProgram(@Body params: Map<String, String>): Observable<BaseResp<Any>>

    @POST("person_ucenter/api/wechat_mini_program/bind_company/")
    fun bindCompany(@Body params: HashMap<String, Any>): Observable<BaseResp<Any>>

    /**
     * Each header map entry is added to this request only. The RequestBody is sent without passing
     * through a converter, and its content type comes from the body itself.
     */
    @POST("logan/upload.json")
    fun uploadLog(@HeaderMap headers: Map<String, String>, @Body body: RequestBody): Observable<BaseResp<Any>>

    @GET("employee_api/employee_base_info/user_info/")
    fun getUserInfo(): Observable<BaseResp<UserInfoBean>>

    @GET("employee_api/employee_base_info/company_info/")
    fun getCompanyInfo(): Observable<BaseResp<List<CompanyBean>>>

    /**
     * Kotlin callers get limit 1 by default, and an explicit null removes the limit query
     * entirely.
     */
    @GET("training/person/learning/plan/team/lately/list")
    fun getLatelyTeamOnline(@Query("limit") limit: Int? = 1): Observable<BaseResp<List<TrainOnline>>>

    /**
     * The Kotlin name trainStatus is sent as planStatus. limit and page are nullable, and either
     * is left out of the URL when null.
     */
    @GET("training/person/learning/plan/team/list")
    fun getTrainTeamList(
        @Query("planStatus") trainStatus: Int, @Query("limit") limit: Int?, @Query(
            "p"
        ) page: Int?
    ): Observable<BaseResp<PageResp<List<TrainOnline>>>>


    /**
     * get face check info
     */
    @GET("employee_api/employee_base_info/face_check_info/")
    fun getFaceCheckInfo(): Observable<BaseResp<ManualMathFaceResultsBean>>

    /**
     * Uses the same limit default of 1 as getLatelyTeamOnline.
     */
    @GET("training/person/trainPlan/lately")
    fun getLatelyTrainPlans(@Query("limit") limit: Int? = 1): Observable<BaseResp<List<TrainPlan>>>

    @GET("training/person/trainPlan/list")
    fun getTrainPlanList(
        @Query("type") type: Int,
        @Query("limit") limit: Int?, @Query(
            "p"
        ) page: Int?
    ): Observable<BaseResp<PageResp<List<TrainPlan>>>>


    /**
     * page has no default but limit defaults to 10, and a null page omits p.
     */
    @GET("training/person/learning/plan/course/list")
    fun getTrainContinueList(
        @Query("p") page: Int?,
        @Query("limit") limit: Int? = 10
    ): Observable<BaseResp<PageResp<List<TrainContinue>>>>


    /**
     * The three proceed endpoints take no parameters, and each returns a single bean rather than a
     * list.
     */
    @GET("training/person/proceed/planingCount")
    fun getPlanningCount(): Observable<BaseResp<ProceedPlanCountBean>>

    @GET("training/person/proceed/latelyArrange")
    fun getLatelyArrange(): Observable<BaseResp<ProceedLatelyArrangeBean>>

    @GET("training/person/proceed/latelyLearning")
    fun getLatelyLearning(): Observable<BaseResp<LatelyLearnPlanBean>>

    /**
     * Both paging values have defaults, giving page 1 with 20 records when a Kotlin caller omits
     * them.
     */
    @GET("training/person/course/myStudyRecord")
    fun getOnlineRecords(
        @Query("p") page: Int? = 1,
        @Query("limit") limit: Int? = 20
    ): Observable<BaseResp<PageResp<List<OnlineRecord>>>>

    @GET("training/person/course/countMyCourse")
    fun countMyCourses(): Observable<BaseResp<List<LearnInfoBean>>>

    /**
     * channelType is a String here, while CourseApi passes channel types as Int.
     */
    @GET("veriface_api/front/face/getToken")
    fun getScanFaceToken(@Query("channelType") channelType: String,
        @Query("faceType") faceType: Int): Observable<BaseResp<ScanFaceVerifyInfoBean>>

    /**
     * channelId and channelType may be null and are then omitted, while paperSource is always
     * sent. The trailing slash makes this a different URL from CourseApi.getPaperToken.
     */
    @GET("training/person/paper/getToken/")
    fun getExaminationPaperToken(
        @Query("channelId") channelId: String?,
        @Query("channelType") channelType: String?,
        @Query("paperSource") paperSource: String
    ): Observable<BaseResp<ExaminationPaperTokenBean>>

    @POST("veriface_api/front/face/collect")
    fun collectFace(@Body parameter: Map<String, Any>): Observable<BaseResp<Any>>

    /**
     * Unlike collectFace, the map type here allows null values.
     */
    @POST("veriface_api/front/face/receive")
    fun receiveFace(@Body parameter: Map<String, Any?>): Observable<BaseResp<Any>>

    /**
     * Paged offline records, with the same defaults of page 1 and 20 entries as getOnlineRecords.
     */
    @GET("training/person/signUp/record/list")
    fun getOfflineRecords(
        @Query("p") page: Int? = 1,
        @Query("limit") limit: Int? = 20): Observable<BaseResp<PageResp<List<OfflineRecord>>>>
}
