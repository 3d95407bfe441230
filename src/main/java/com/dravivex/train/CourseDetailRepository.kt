/*
 * Wraps the course screen's network calls as Observables. Most methods forward their arguments
 * unchanged to the injected CourseApi. The two random-punch methods instead build a parameter map
 * and ask the repository manager for ApiService on every call. Each method returns its stream, and
 * none of them subscribes.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.entity.RandomPunchBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDocProgress
import com.dravivex.train.mcourse.mvvm.model.entity.CoursePlayUpdateBean
import com.dravivex.train.mcourse.mvvm.model.entity.CoursePlayUpdateBody
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecord
import com.dravivex.train.mcourse.mvvm.model.entity.CourseWebSocketTopicBean
import com.dravivex.train.mcourse.mvvm.model.entity.CoursewareProgressBean
import com.dravivex.train.mcourse.mvvm.model.entity.PunchPointBean
import io.reactivex.rxjava3.core.Observable
import java.util.LinkedHashMap
import javax.inject.Inject

/**
 * Every call is composed the same way: rxDataHelper, then rxErrorHelper as the error fallback.
 */
class CourseDetailRepository @Inject constructor(
        repositoryManager: RepositoryManager,
        private val courseApi: CourseApi
) : BaseRepository(repositoryManager) {

    /**
     * The begin, end and playing updates share one body type and one result type. They differ only
     * in the CourseApi method called: startVideoPlay, endVideoPlay or updateVideoPlay.
     */
    fun updateVideoPlayBegin(updateBody: CoursePlayUpdateBody): Observable<CoursePlayUpdateBean> {
        return courseApi.startVideoPlay(updateBody)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun updateVideoPlayEnd(updateBody: CoursePlayUpdateBody): Observable<CoursePlayUpdateBean> {
        return courseApi.endVideoPlay(updateBody)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun updateVideoPlayPlaying(updateBody: CoursePlayUpdateBody): Observable<CoursePlayUpdateBean> {
        return courseApi.updateVideoPlay(updateBody)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * The result is typed as Any, so callers get the data without a specific type to read.
     */
    fun updateDocProgress(courseDocProgress: CourseDocProgress): Observable<Any> {
        return courseApi.saveDocProgress(courseDocProgress)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * planCourseId is an Int here and in getExistingLearnRecord, but a nullable String in
     * getCoursewareProgress and getWebSocketTopic.
     */
    fun startLearnCourse(courseId: String, planCourseId: Int): Observable<CourseRecord> {
        return courseApi.joinLearningPlan(courseId, planCourseId)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun getCoursewareProgress(
            planId: Int,
            coursewareId: String,
            courseId: String,
            planCourseId: String?
    ): Observable<CoursewareProgressBean> {
        // planCourseId may be null and is passed on as is.
        return courseApi.getCoursewareProgress(planId, coursewareId, courseId, planCourseId)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * Defaults send courseType 2 and channel SZ_TRAINING unless the caller overrides them.
     */
    fun getCoursewarePunchPoints(
            planId: String,
            courseId: String,
            coursewareId: String? = null,
            courseType: Int = 2,
            studyChannelEnum: String = "SZ_TRAINING"
    ): Observable<List<PunchPointBean>> {
        // Example: getCoursewarePunchPoints("p1", "c1") also sends a null coursewareId along with
        // the default type and channel.
        return courseApi.getPunchPoints(planId, courseId, coursewareId, courseType, studyChannelEnum)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * Only planId is required; either id may be null and is forwarded unchanged.
     */
    fun getWebSocketTopic(planId: Int, planCourseId: String?,coursewareCourseId: String?): Observable<CourseWebSocketTopicBean> {
        return courseApi.getOnlineTopic(planId, planCourseId,coursewareCourseId)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun getExistingLearnRecord(
            courseId: String,
            planCourseId: Int
    ): Observable<CourseRecord> {
        // Reads the learner's existing record through CourseApi.getCourseBuyStatus, with the same
        // arguments and result type as startLearnCourse.
        return courseApi.getCourseBuyStatus(courseId, planCourseId)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 提交随机打卡信息
     */
    fun submitRandomPunch(
        planCourseId: String?,
        coursewareId: String?,
        channelId: String?,
        runchNo: String?,
        recordId: Long,
        startTime: Long,
        runchType: Int,
        gxRecord: Boolean,
        runchSource: Int,
    ): Observable<RandomPunchBean> {
        // Without a repository manager the result is an empty Observable, which completes without
        // emitting.
        return if (mRepositoryManager != null) {
            // LinkedHashMap keeps the keys in insertion order; null arguments are still put in the
            // map.
            val params: MutableMap<String, Any?> = LinkedHashMap()
            params["planCourseId"] = planCourseId
            params["coursewareId"] = coursewareId
            params["channelId"] = channelId
            params["runchType"] = runchType
            // Keys are sent exactly as spelled here.
            params["runchNo"] = runchNo
            // recordId and startTime travel as Long values, runchType and runchSource as Int, and
            // gxRecord as Boolean.
            params["recordId"] = recordId
            params["gxRecord"] = gxRecord
            params["runchSource"] = runchSource
            // Example: with gxRecord false, the map ends with
            // studyChannelEnum=SZ_REGIONAL_TRAINING, placed after startTime.
            params["startTime"] = startTime
            // gxRecord picks the channel: true gives SZ_TRAINING, false gives
            // SZ_REGIONAL_TRAINING.
            params["studyChannelEnum"] = if (gxRecord) "SZ_TRAINING" else "SZ_REGIONAL_TRAINING"
            // ApiService comes from the manager here, not from the injected courseApi. The map is
            // its only argument, and the data and error helpers follow as in the other calls.
            mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
                .submitRandomPunch(params)
                .compose(RxUtil.rxDataHelper())
                .onErrorResumeNext(RxUtil.rxErrorHelper())
        } else {
            Observable.empty()
        }
    }

    /**
     * Unlike submitRandomPunch, this derives no studyChannelEnum from gxRecord and sends gxRecord
     * itself.
     */
    fun endRandomPunch(
        punchNo: String,
        gxRecord: Boolean,
        endTime: Long
    ): Observable<BaseResp<Any>> {
        // Same empty fallback as submitRandomPunch when no manager is set.
        return if (mRepositoryManager != null) {
            val params: MutableMap<String, Any?> = LinkedHashMap()
            // The punchNo argument goes out under the "runchNo" key.
            params["runchNo"] = punchNo
            params["gxRecord"] = gxRecord
            // Example: endRandomPunch("N1", true, 1000L) sends runchNo=N1, gxRecord=true and
            // endTime=1000, in that order.
            params["endTime"] = endTime
            // No rxDataHelper here, so callers receive the whole BaseResp wrapper.
            mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
                .endRandomPunch(params)
                .onErrorResumeNext(RxUtil.rxErrorHelper())
        } else {
            Observable.empty()
        }
    }
}
