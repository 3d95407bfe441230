/*
 * Wraps CourseApi calls for course, courseware, practice and punch-point data. Each method
 * forwards its arguments to one API call and returns the resulting Observable without subscribing.
 * Every method but one chains compose(RxUtil.rxDataHelper()) and then
 * onErrorResumeNext(RxUtil.rxErrorHelper()), so callers get the helpers' result shape and error
 * handling. obtainCourseSelectInfo returns the API observable untouched. The repository holds no
 * state beyond the injected API, so the methods can be called in any order.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailInfo
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailPractice
import com.dravivex.train.mcourse.mvvm.model.entity.CourseSelectBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseUuid
import com.dravivex.train.mcourse.mvvm.model.entity.CoursewareProgressBean
import com.dravivex.train.mcourse.mvvm.model.entity.PunchPointBean

import io.reactivex.rxjava3.core.Observable

import javax.inject.Inject

/**
 * Built by the injector: repositoryManager only goes to BaseRepository, while courseApi is kept
 * for every call below.
 */
class CourseTabRepository @Inject constructor(repositoryManager: RepositoryManager, private val courseApi: CourseApi) :
    BaseRepository(repositoryManager) {

    /**
     * 获取微课列表数据
     */
    fun obtainSelectInfoList(
        course: String,
        sectionList: String,
        learningPlanId: String,
        courseId: String, type: Int
    ): Observable<PageResp<List<CourseSelectBean>>> {
        // Arguments are passed by position in the same order as this method's parameters, so
        // reordering either side silently swaps string values.
        return courseApi.getCourseSectionList(
            course,
            sectionList,
            learningPlanId,
            courseId,
            type
        )
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取微课信息
     */
    fun obtainSelectSingle(
        course: String,
        learningPlanId: String,
        courseId: String,
        coursewareId: String, type: Int
    ): Observable<PageResp<List<CourseSelectBean>>> {
        // The API call takes courseId before learningPlanId, the reverse of this method's
        // parameters; keep that order when editing either signature.
        return courseApi.getCourseChildList(
            course,
            courseId,
            learningPlanId,
            coursewareId,
            type
        )
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * Neither helper is applied here, so callers receive the BaseResp wrapper and any error from
     * the API observable directly.
     */
    fun obtainCourseSelectInfo(course: String, courseId: String, coursewareId: String): Observable<BaseResp<CourseSelectBean>> =
        courseApi.getCourseToAudio(course, courseId, coursewareId)

    /**
     * 微课进度
     */
    fun obtainCoursewareProgress(
        traineeTag: Int,
        coursewareId: String,
        courseId: String,
        sn: String?
    ): Observable<CoursewareProgressBean> {
        // sn may be null and is forwarded unchanged.
        return courseApi.getCoursewareProgress(traineeTag, coursewareId, courseId, sn)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取打卡点
     */
    fun obtainPunchPoints(
        planId: String,
        courseId: String,
        courseWareId: String?,
        traineeTag: Int,
        isTraining: Boolean
    ): Observable<List<PunchPointBean>> {
        // isTraining picks a fixed type string: true sends "SZ_TRAINING", false sends
        // "SZ_REGIONAL_TRAINING"; courseWareId may be null and is forwarded as is.
        return courseApi.getPunchPoints(
            planId,
            courseId,
            courseWareId,
            traineeTag,
            if (isTraining) "SZ_TRAINING" else "SZ_REGIONAL_TRAINING"
        )
            .compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取课程详情
     */
    fun obtainCourseDetail(
        courseId: String,
        traineeTag: Int,
        courseTag: Int,
        learningPlanId: String
    ): Observable<CourseDetailBean> {
        // Same arguments and chain as obtainExCourseDetail; only the endpoint differs,
        // getPlanCourseIntro here and getExCourseIntro there.
        return courseApi.getPlanCourseIntro(courseId, traineeTag, courseTag, learningPlanId)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取课程详情
     */
    fun obtainExCourseDetail(
        courseId: String,
        traineeTag: Int,
        courseTag: Int,
        learningPlanId: String
    ): Observable<CourseDetailBean> {
        return courseApi.getExCourseIntro(courseId, traineeTag, courseTag, learningPlanId)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取练习列表
     */
    fun obtainPracticeList(
        type: String, courseId: String, traineeTag: Int, learningPlanId: String, page: Int = 1,
        pageSize: Int = 20
    ): Observable<PageResp<List<CourseDetailInfo>>> {
        // page is passed third, between courseId and traineeTag; with the defaults a call asks for
        // page 1 with 20 items.
        return courseApi.getCourseInfoList(type, courseId, page, traineeTag, learningPlanId, pageSize)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 查看课程综合练习
     */
    fun obtainCoursePractice(
        type: String, courseId: String, traineeTag: Int, channelId: String
    ): Observable<CourseDetailPractice> {
        // Same parameters as obtainChannelPractice, but routed to getCoursePractice instead of
        // getRealPractice.
        return courseApi.getCoursePractice(type, courseId, traineeTag, channelId)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())

    }

    /**
     * 查看课程章节练习
     */
    fun obtainChannelPractice(
        type: String, courseId: String, traineeTag: Int, channelId: String
    ): Observable<CourseDetailPractice> {
        return courseApi.getRealPractice(type, courseId, traineeTag, channelId)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())

    }

    //获取uuid和token
    fun obtainUuidToken(channelId: String, traineeTag: Int, courseTag: Int): Observable<CourseUuid> =
        courseApi.getPaperToken(channelId, traineeTag, courseTag)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
}
