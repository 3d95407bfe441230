/*
 * Turns a scanned QR scene into a checked, ready-to-open QrCodeInfoBean through one RxJava chain
 * exposed as LiveData. Three flatMap stages run in order. The first checks that the code belongs
 * to the stored current company and URL-decodes its targets. The second classifies app_target and
 * asks the server whether the activity is subsidised. The third rewrites app_target for exam or
 * live codes using further requests. A NetApiException thrown in any stage ends the chain as an
 * error.
 */
package com.dravivex.train.mpublic.mvvm.model.zxing

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.KeyValueStore
import com.dravivex.train.PublicModel
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.basesdk.util.TrainRoute
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.ExaminationPaperTokenBean
import com.dravivex.train.mpublic.mvvm.model.entity.QrCodeInfoBean
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.URLDecoder
import javax.inject.Inject

@ActivityScope
class QrCodeScanViewModel @Inject constructor(private val application: Application, model: PublicModel) :
    BaseViewModel<PublicModel>(application, model) {

    fun loadQrCodeInfo(scene: String): LiveData<Resource<QrCodeInfoBean>> {
        val qrCodeInfoBeanObservable = model.getQrCodeInfo(scene)
            .flatMap { qrCodeInfo ->
                val currentCompanyBean: CompanyBean? = KeyValueStore.getParcelable("currentCompanyInfo", CompanyBean::class.java)
                // With no stored company this compares against null, so a code carrying a share_id
                // fails the check. Any mismatch ends the chain with error code 9.
                if (qrCodeInfo.share_id != currentCompanyBean?.share_id) {
                    throw NetApiException(9, application.getString(R.string.pub_qrcode_company_different))
                }

                // Both targets are decoded before the substring checks and parameter lookups
                // below, which all work on the decoded text.
                qrCodeInfo.app_target = URLDecoder.decode(qrCodeInfo.app_target,"UTF-8")
                qrCodeInfo.target = URLDecoder.decode(qrCodeInfo.target,"UTF-8")
                qrCodeInfo.app_target?.let {
                    // Only live-training links get the base parameters added, and the later stages
                    // still find them by the same substring.
                    if (it.contains("static-training-live")) {
                        qrCodeInfo.app_target = H5Constants.addBaseParam(it)
                    }
                }
                Observable.just(qrCodeInfo)
            }
            .flatMap { qrCodeInfo ->
                var activityId = ""
                // Branch order decides the type when several substrings appear: exam is 3, sign-in
                // 1, live 4 and plan detail 2. Anything else is rejected with code 17 before any
                // server call.
                val type: Int

                if (qrCodeInfo.app_target?.contains("ehr://plan/exam") == true) {
                    type = 3
                    activityId = TrainRoute.getParameter(qrCodeInfo.app_target!!)["channelId"] ?: ""
                } else if (qrCodeInfo.app_target?.contains("ehr://plan/sign-in") == true) {
                    type = 1
                    activityId = TrainRoute.getParameter(qrCodeInfo.app_target!!)["id"] ?: ""
                } else if (qrCodeInfo.app_target?.contains("static-training-live") == true) {
                    type = 4
                    activityId = TrainRoute.getParameter(qrCodeInfo.app_target!!)["channelId"] ?: ""
                } else if (qrCodeInfo.app_target?.contains("train-plan-detail") == true) {
                    type = 2
                    // Unlike the other branches, the plan-detail id is read from target, which the
                    // !! requires to be non-null.
                    activityId = TrainRoute.getParameter(qrCodeInfo.target!!)["id"] ?: ""
                } else {
                    throw NetApiException(17, application.getString(R.string.pub_no_subsidy_qrcode))
                }

                model.checkQrCode(type, activityId).map {
                    // Only an explicit false rejects the code; a null subsidy lets it through
                    // unchanged.
                    if (it.subsidy == false) {
                        throw NetApiException(17, application.getString(R.string.pub_no_subsidy_qrcode))
                    }
                    return@map qrCodeInfo
                }
            }
            .flatMap { qrCodeInfo ->
                if (qrCodeInfo.app_target?.contains("ehr://plan/exam") == true) {
                    // Exam codes fetch a paper token using the channelId and channelType taken
                    // from app_target.
                    val parameter = TrainRoute.getParameter(qrCodeInfo.app_target!!)

                    val channelId = parameter["channelId"]
                    val channelType = parameter["channelType"]

                    return@flatMap model.getExaminationPaperToken(channelId, channelType).map {
                        // The entrance page is chosen when examId is empty and examStatus is not
                        // 3, for example an empty examId with status 1. An existing examId or
                        // status 3 gives the success page. Missing times become 0, and the last
                        // argument is always "1".
                        qrCodeInfo.app_target = if (TextUtils.isEmpty(it.examId) && it.examStatus?.value != 3) {
                            H5Constants.buildH5Url(
                                H5Constants.buildExamEntranceUrl(
                                    it.paperId,
                                    it.tokenUuid ?: "", channelId ?: "",
                                    it.matchCondition ?: "", it.examId ?: "",
                                    it.makeupExam ?: "", it.examStartTime ?: 0L,
                                    it.examEndTime ?: 0L, formatExamText(it), "1"
                                )
                            )
                        } else {
                            H5Constants.buildH5Url(
                                H5Constants.buildExamSuccessUrl(
                                    it.paperId,
                                    it.tokenUuid ?: "", channelId ?: "",
                                    it.matchCondition ?: "", it.examId ?: "",
                                    it.makeupExam ?: "", it.examStartTime ?: 0L,
                                    it.examEndTime ?: 0L, formatExamText(it), "1"
                                )
                            )
                        }
                        return@map qrCodeInfo
                    }
                } else if (qrCodeInfo.app_target?.contains("static-training-live") == true) {
                    val parameter = TrainRoute.getParameter(qrCodeInfo.app_target!!)
                    // Live codes continue only when gxRecord is exactly "true", and
                    // GxUserInfoMapper then attaches user info fetched with type 2. Otherwise the
                    // chain fails with code 18.
                    if (parameter["gxRecord"] == "true") {
                        val courseId = parameter["courseId"]
                        val planId = parameter["planId"]
                        return@flatMap model.getUserInfo(courseId ?: "", planId ?: "", 2).map(GxUserInfoMapper(courseId, planId, qrCodeInfo))
                    } else {
                        throw NetApiException(18, "该适岗项目已结训，无法继续学习")
                    }
                }
                // Sign-in and plan-detail codes pass through this stage unchanged.
                return@flatMap Observable.just(qrCodeInfo)
            }
            .onErrorResumeNext(RxUtil.rxErrorHelper())
            .subscribeOn(Schedulers.io())
        return qrCodeInfoBeanObservable.toResourceLiveData()
    }

    /**
     * Label text is produced only when matchCondition is empty. examCondition 2 or 3 gives its
     * displayName; 4 gives the start and end times formatted with DATE_TIME_SECOND, with missing
     * times as 0; anything else gives an empty string.
     */
    fun formatExamText(courseUuid: ExaminationPaperTokenBean): String {
        return if (TextUtils.isEmpty(courseUuid.matchCondition)) {
            when (courseUuid.examCondition?.value) {
                2, 3 -> {
                    courseUuid.examCondition.displayName
                }
                4 -> {
                    "考试时间: ${DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, courseUuid.examStartTime
                        ?: 0L)} - ${DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, courseUuid.examEndTime ?: 0L)}"
                }
                else -> {
                    ""
                }
            }
        } else {
            ""
        }
    }
    
    /**
     * Sends the collection log with the shared retry helper (arguments 1 and 200) on the io
     * scheduler and exposes the response as LiveData.
     */
    fun logGxCollect(name:String,mobile:String,validTime:String, success: Boolean,message:String): LiveData<Resource<BaseResp<Any>>> {
        val logGxCollect = model.collectLog(name,mobile,validTime,success,message).retryWhen(RxUtil.rxRetryWhen(1, 200)).subscribeOn(Schedulers.io())
        return logGxCollect.toResourceLiveData()
    }

    /**
     * Submits the voucher for the course and plan, using the same retry helper and scheduler as
     * logGxCollect.
     */
    fun saveGxAuthResult(courseId: String, planId: String, voucherNo: String, type: Int): LiveData<Resource<ResultDataBean<Boolean>>> {
        val saveGxAuthResult = model.verifyVoucher(courseId,planId,voucherNo,type).retryWhen(RxUtil.rxRetryWhen(1, 200)).subscribeOn(Schedulers.io())
        return saveGxAuthResult.toResourceLiveData()
    }

}
