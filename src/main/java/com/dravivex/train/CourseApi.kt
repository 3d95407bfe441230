/*
 * Declares the Retrofit endpoints for training courses: course groups and lists, course
 * introductions, practices, progress saving, sign-in, video play reporting, punch points and live
 * or in-progress plans. Each method maps to one HTTP request whose path resolves against the
 * Retrofit base URL. Each returns an RxJava Observable of BaseResp around the payload, and paged
 * endpoints add PageResp and take p and limit. Several methods take a path segment such as {type}
 * or {course}, so one method serves several server routes. The interface holds no state.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.entity.Course
import com.dravivex.train.basesdk.entity.CourseListBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mcourse.mvvm.model.entity.CourseClockInBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailInfo
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailPractice
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDocProgress
import com.dravivex.train.mcourse.mvvm.model.entity.CourseLearnProgress
import com.dravivex.train.mcourse.mvvm.model.entity.CoursePlayUpdateBean
import com.dravivex.train.mcourse.mvvm.model.entity.CoursePlayUpdateBody
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecord
import com.dravivex.train.mcourse.mvvm.model.entity.CourseSelectBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseUuid
import com.dravivex.train.mcourse.mvvm.model.entity.CourseWebSocketTopicBean
import com.dravivex.train.mcourse.mvvm.model.entity.CoursewareProgressBean
import com.dravivex.train.mcourse.mvvm.model.entity.GroupNameBean
import com.dravivex.train.mcourse.mvvm.model.entity.LivePlanLivingBean
import com.dravivex.train.mcourse.mvvm.model.entity.ProceedLearningBean
import com.dravivex.train.mcourse.mvvm.model.entity.PunchPointBean
import com.dravivex.train.mcourse.mvvm.model.entity.SceneClockInInfoBean

import io.reactivex.rxjava3.core.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Kotlin would otherwise compile generic parameter types such as Map<String, String> to wildcard
 * types in the JVM signatures Retrofit reads. Suppressing them keeps the declared types exact, so
 * Retrofit can match converters for bodies and responses.
 */
@JvmSuppressWildcards
interface CourseApi {

    /**
     * The exCourse methods mirror the course methods further down (group list, group course list,
     * recommendations, introduction). They take the same parameters and return the same types, and
     * differ only in the path prefix.
     */
    @GET("training/person/exCourse/groupList")
    fun getExCourseGroups(): Observable<BaseResp<List<GroupNameBean>>>

    /**
     * courseName is nullable, and Retrofit leaves out a query parameter whose value is null.
     * Passing null therefore sends no name filter at all, rather than an empty one.
     */
    @GET("training/person/exCourse/groupCourseList")
    fun getExCourseGroupCourses(
        @Query("groupId") groupId: String,
        @Query("p") p: Int,
        @Query("limit") limit: Int,
        @Query("courseName") courseName: String?
    ): Observable<BaseResp<PageResp<List<Course>>>>

    @GET("training/person/exCourse/groupCourseRecommend")
    fun getExRecommendedCourses(
        @Query("p") p: Int,
        @Query("limit") limit: Int
    ): Observable<BaseResp<PageResp<List<CourseListBean>>>>

    /**
     * The Kotlin names type and source go out as courseType and tabSource, because the names in
     * the annotations are what reach the server.
     */
    @GET("training/person/exCourse/introduct")
    fun getExCourseIntro(
        @Query("courseId") courseId: String,
        @Query("courseType") type: Int,
        @Query("tabSource") source: Int,
        @Query("learningPlanId") learningPlanId: String
    ): Observable<BaseResp<CourseDetailBean>>

    @GET("training/person/course/recommend")
    fun getRecommendCourses(): Observable<BaseResp<List<Course>>>

    @GET("training/person/course/groupList")
    fun getCourseGroups(): Observable<BaseResp<List<GroupNameBean>>>

    /**
     * UserApi.getExaminationPaperToken takes the same three values as strings and its path ends in
     * a slash, so the two methods request different URLs.
     */
    @GET("training/person/paper/getToken")
    fun getPaperToken(
        @Query("channelId") channelId: String,
        @Query("channelType") channelType: Int,
        @Query("paperSource") paperSource: Int
    ): Observable<BaseResp<CourseUuid>>

    @GET("training/person/course/groupCourseList")
    fun getGroupCourses(
        @Query("groupId") groupId: String,
        @Query("p") p: Int,
        @Query("limit") limit: Int,
        @Query("courseName") courseName: String?
    ): Observable<BaseResp<PageResp<List<Course>>>>

    @GET("training/person/course/groupCourseRecommend")
    fun getRecommendedCourses(
        @Query("p") p: Int,
        @Query("limit") limit: Int
    ): Observable<BaseResp<PageResp<List<CourseListBean>>>>

    @GET("training/person/signUp/plan/course/introduct")//课程简介
    fun getPlanCourseIntro(
        @Query("courseId") courseId: String,
        @Query("courseType") type: Int,
        @Query("tabSource") source: Int,
        @Query("learningPlanId") learningPlanId: String
    ): Observable<BaseResp<CourseDetailBean>>

    /**
     * The type argument fills a path segment, so this method reaches any
     * training/person/<type>/practice route. Retrofit URL-encodes path values by default, so a
     * slash inside type becomes %2F rather than a new segment.
     */
    @GET("training/person/{type}/practice")
    fun getCoursePractice(
        @Path("type") type: String,
        @Query("courseId") courseId: String,
        @Query("channelType") channelType: Int,
        @Query("channelId") channelId: String
    ): Observable<BaseResp<CourseDetailPractice>>

    /**
     * Retrofit appends query parameters in parameter order, so limit follows learningPlanId in the
     * URL.
     */
    @GET("training/person/{type}/infoList")
    fun getCourseInfoList(
        @Path("type") type: String,
        @Query("courseId") courseId: String,
        @Query("p") p: Int,
        @Query("tabSource") source: Int,
        @Query("learningPlanId") learningPlanId: String,
        @Query("limit") limit: Int
    ): Observable<BaseResp<PageResp<List<CourseDetailInfo>>>>

    /**
     * 保存文件进度
     */
    @POST("training/person/signUp/file/save")
    fun saveDocProgress(@Body progress: CourseDocProgress): Observable<BaseResp<Any>>

    /**
     * 保存课程学习时长
     */
    @POST("training/person/signUp/duration/save")
    fun saveLearnDuration(@Body progress: CourseLearnProgress): Observable<BaseResp<Any>>

    /**
     * Both values are path segments, so tabSource is written as its decimal text. For example,
     * courseId abc with tabSource 2 gives .../status/abc/2.
     */
    @GET("training/person/learning/plan/course/buy/status/{courseId}/{tabSource}")
    fun getCourseBuyStatus(
        @Path("courseId") courseId: String,
        @Path("tabSource") tabSource: Int
    ): Observable<BaseResp<CourseRecord>>

    /**
     * 加入学习计划
     */
    @GET("training/person/learning/plan/join/{courseId}/{courseChannel}")
    fun joinLearningPlan(
        @Path("courseId") courseId: String,
        @Path("courseChannel") courseChannel: Int
    ): Observable<BaseResp<CourseRecord>>

    /**
     * Each map entry becomes a field of the request body. The keys are not checked here, so the
     * caller must supply the names the server expects.
     */
    @POST("training/person/signUp/signed")
    fun submitSignIn(@Body parameter: Map<String, String>): Observable<BaseResp<CourseClockInBean>>

    /**
     * A Kotlin caller that omits p and limit sends 1 and 999, which asks for the first page of up
     * to 999 entries in one call.
     */
    @GET("training/person/{course}/childList")
    fun getCourseChildList(
        @Path("course") course: String,
        @Query("courseId") courseId: String,
        @Query("learningPlanId") learningPlanId: String,
        @Query("coursewareId") coursewareId: String,
        @Query("tabSource") tabSource: Int,
        @Query("p") p: Int = 1,
        @Query("limit") limit: Int = 999
    ): Observable<BaseResp<PageResp<List<CourseSelectBean>>>>

    /**
     * The caller supplies both path segments, so the resource and the list name both vary per
     * call. p and limit default as in getCourseChildList.
     */
    @GET("training/person/{course}/{sectionList}")
    fun getCourseSectionList(
        @Path("course") course: String,
        @Path("sectionList") sectionList: String,
        @Query("learningPlanId") learningPlanId: String,
        @Query("courseId") courseId: String,
        @Query("tabSource") tabSource: Int,
        @Query("p") p: Int = 1,
        @Query("limit") limit: Int = 999
    ): Observable<BaseResp<PageResp<List<CourseSelectBean>>>>

    @GET("training/person/{course}/toAudio")
    fun getCourseToAudio(
        @Path("course") course: String,
        @Query("courseId") courseId: String,
        @Query("coursewareId") coursewareId: String
    ): Observable<BaseResp<CourseSelectBean>>

    /**
     * A null learningPlanId is left out of the query string.
     */
    @GET("training/person/signUp/courseware/progress")
    fun getCoursewareProgress(
        @Query("courseType") courseType: Int,
        @Query("coursewareId") coursewareId: String,
        @Query("courseId") courseId: String,
        @Query("learningPlanId") learningPlanId: String?
    ): Observable<BaseResp<CoursewareProgressBean>>


    @GET("training/person/signUp/sceneInfo/{id}")
    fun getSceneClockInInfo(@Path("id") id: String): Observable<BaseResp<List<SceneClockInInfoBean>>>

    /**
     * startVideoPlay, updateVideoPlay and endVideoPlay share CoursePlayUpdateBody and
     * CoursePlayUpdateBean and differ only in the last path segment.
     */
    @POST("training/person/videoPlay/play")
    fun startVideoPlay(@Body updateBody: CoursePlayUpdateBody): Observable<BaseResp<CoursePlayUpdateBean>>

    @POST("training/person/videoPlay/update")
    fun updateVideoPlay(@Body updateBody: CoursePlayUpdateBody): Observable<BaseResp<CoursePlayUpdateBean>>

    @POST("training/person/videoPlay/end")
    fun endVideoPlay(@Body updateBody: CoursePlayUpdateBody): Observable<BaseResp<CoursePlayUpdateBean>>

    /**
     * planId and courseId are dropped from the query when null, while planType is always sent.
     */
    @GET("training/person/websocket/onlineTopic")
    fun getOnlineTopic(
        @Query("planType") planType: Int,
        @Query("planId") planId: String?,
        @Query("courseId") courseId: String?
    ): Observable<BaseResp<CourseWebSocketTopicBean>>

    /**
     * Same parameters as getCoursePractice, with /real appended to the path.
     */
    @GET("training/person/{type}/practice/real")
    fun getRealPractice(
        @Path("type") type: String,
        @Query("courseId") courseId: String,
        @Query("channelType") channelType: Int,
        @Query("channelId") channelId: String
    ): Observable<BaseResp<CourseDetailPractice>>

    /**
     * coursewareId is the only nullable query parameter here, so it is the only one that can be
     * omitted.
     */
    @GET("training/person/randomPunchPoint/getPunchPoints")
    fun getPunchPoints(
      @Query("planId")planId:String,
      @Query("courseId")courseId:String,
      @Query("coursewareId")coursewareId:String?,
      @Query("planType")planType:Int,
      @Query("studyChannelEnum")studyChannelEnum:String
    ):Observable<BaseResp<List<PunchPointBean>>>

    @GET("training/person/livePlan/list")
    fun getLivePlanList(@Query("p")p:Int,@Query("limit") limit:Int,@Query("planStatus")planStatus:Int):Observable<BaseResp<PageResp<List<LivePlanLivingBean>>>>

    /**
     * A null learnSource is omitted, while p and limit are always sent.
     */
    @GET("training/person/proceed/learningList")
    fun getProceedLearningList(@Query("p")p:Int,@Query("limit") limit:Int,@Query("learnSource") learnSource:String?):Observable<BaseResp<PageResp<List<ProceedLearningBean>>>>
}
