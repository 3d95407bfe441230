package com.dravivex.train

import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.LogCollectBody
import com.dravivex.train.basesdk.entity.RandomPunchBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.util.RxUtil
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * The H5 page's server calls (ApiService): the course route, the regulatory (GX) user info, the
 * regulatory log and voucher, and the random punch with its end time.
 */
class TrainWebDataSource @Inject constructor(repositoryManager: RepositoryManager) : BaseRepository(repositoryManager) {

    private val api: ApiService
        get() = mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)

    fun getCourseRoute(courseId: String, learningPlanId: String): Observable<CourseRouteBean> =
        api.getCourseRoute(courseId, learningPlanId).compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())

    fun getGxUserInfo(courseId: String, planId: String, type: Int): Observable<GxUserInfoBean> =
        api.getGxUserInfo(mapOf("courseId" to courseId, "planId" to planId, "type" to type))
            .compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())

    /** The whole answer is passed on, as the other log collections do. */
    fun gxLogCollect(name: String, mobile: String, validTime: String, success: Boolean, message: String, token: String, gxCourseCode: String): Observable<BaseResp<Any>> =
        api.uploadLogCollect(LogCollectBody("gx", null, null, mutableMapOf("name" to name, "mobile" to mobile, "valid_time" to validTime,
            "success" to success, "message" to message, "token" to token, "gxCourseCode" to gxCourseCode)))
            .onErrorResumeNext(RxUtil.rxErrorHelper())

    /** The same body as the course screen's punch: the "runch" keys and the study channel of [gxRecord]. */
    fun randomPunch(planCourseId: String?, courseWareId: String?, channelId: String?, punchNo: String?, punchType: Int, recordId: Long,
                    gxRecord: Boolean, startTime: Long, punchSource: Int): Observable<RandomPunchBean> =
        api.submitRandomPunch(linkedMapOf("planCourseId" to planCourseId, "coursewareId" to courseWareId, "channelId" to channelId,
            "runchType" to punchType, "runchNo" to punchNo, "recordId" to recordId, "gxRecord" to gxRecord, "runchSource" to punchSource,
            "startTime" to startTime, "studyChannelEnum" to if (gxRecord) "SZ_TRAINING" else "SZ_REGIONAL_TRAINING"))
            .compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())

    fun randomPunchEndTime(punchNo: String?, gxRecord: Boolean, endTime: Long): Observable<BaseResp<Any>> =
        api.endRandomPunch(linkedMapOf("runchNo" to punchNo, "gxRecord" to gxRecord, "endTime" to endTime))
            .onErrorResumeNext(RxUtil.rxErrorHelper())

    /** Stores the regulatory check's voucher [voucherNo] for the course. */
    fun saveGxAuthResult(courseId: String, planId: String, voucherNo: String, type: Int): Observable<ResultDataBean<Boolean>> =
        api.checkVoucher(mapOf("courseId" to courseId, "planId" to planId, "voucherNo" to voucherNo, "type" to type))
            .compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())
}
