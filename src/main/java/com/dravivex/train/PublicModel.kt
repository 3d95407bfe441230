/*
 * Wraps the public-module network calls as RxJava Observables. Calls through the injected UserApi
 * always run, while calls through ApiService obtain that service from mRepositoryManager on each
 * call and return a fixed fallback value when the manager is null. Most chains pass through
 * RxUtil.rxDataHelper and then rxErrorHelper; collectLog skips the data helper and hands back the
 * raw BaseResp, and verifyVoucher adds BooleanResultMapper so a false verification surfaces as an
 * error.
 */
package com.dravivex.train

import com.eltafen.common.architecture.di.scope.ActivityScope
import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.LogCollectBody
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.ExaminationPaperTokenBean
import com.dravivex.train.mpublic.mvvm.model.entity.QrCodeInfoBean

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function

import javax.inject.Inject

/**
 * One instance per activity-scoped component, built by injection with both the repository manager
 * and UserApi.
 */
@ActivityScope
class PublicModel @Inject constructor(iRepositoryManager: RepositoryManager,
                                      private val mPublicApi: UserApi) : BaseRepository(iRepositoryManager) {

    fun getExaminationPaperToken(courseId: String?, planId: String?): Observable<ExaminationPaperTokenBean> {
        return mPublicApi.getExaminationPaperToken(courseId, planId, "1")
                .compose(RxUtil.rxDataHelper())
                .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun getUserInfo(courseId: String, planId: String, type: Int): Observable<GxUserInfoBean> {
        // Without a repository manager the subscriber still gets one item: a placeholder with
        // empty strings, false flags and zero, never an error.
        if (mRepositoryManager == null) {
            return Observable.just(
                GxUserInfoBean("", "", "", "", "", false, "", "", "", "", null, null, false, 0L, null)
            )
        }
        return mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
                .getGxUserInfo(mutableMapOf<String, Any>().apply {
                    put("courseId", courseId)
                    put("planId", planId)
                    put("type", type)

                })
                .compose(RxUtil.rxDataHelper())
                .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun getQrCodeInfo(scene: String): Observable<QrCodeInfoBean> {
        return mPublicApi.getQrCodeInfo(scene)
                .compose(RxUtil.rxDataHelper())
                .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun collectLog(
            name: String,
            mobile: String,
            validTime: String,
            success: Boolean,
            message: String
    ): Observable<BaseResp<Any>> {
        return if (mRepositoryManager == null) {
            Observable.just(BaseResp())
        } else {
            mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
                .uploadLogCollect(LogCollectBody("gx", null, null, mutableMapOf<String, Any>().apply {
                    put("name", name)
                    put("mobile", mobile)
                    put("valid_time", validTime)
                    put("success", success)
                    put("message", message)
                }))
                .onErrorResumeNext(RxUtil.rxErrorHelper())
        }
    }

    fun checkQrCode(type: Int, id: String): Observable<QrCodeInfoBean> {
        return mPublicApi.checkSubsidyQrCode(type, id)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun verifyVoucher(courseId: String, planId: String, voucherNo: String, type: Int): Observable<ResultDataBean<Boolean>> {
        // This fallback bypasses BooleanResultMapper, so subscribers receive data false as a
        // normal item, not as an error.
        if (mRepositoryManager == null) {
            return Observable.just(ResultDataBean(false))
        }
        return mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
            .checkVoucher(mutableMapOf<String, Any>().apply {
                put("type", type)
                put("courseId", courseId)
                put("planId", planId)
                put("voucherNo", voucherNo)
            })
            .compose(RxUtil.rxDataHelper())
            .map(BooleanResultMapper)
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * Passes a true result through unchanged; data false throws NetApiException with code 1 and
     * the localized auth-failure text, which becomes null when GlobalConfiguration.context is
     * null.
     */
    private object BooleanResultMapper : Function<ResultDataBean<Boolean>, ResultDataBean<Boolean>> {
        override fun apply(it: ResultDataBean<Boolean>): ResultDataBean<Boolean> {
            if (!it.data) {
                throw NetApiException(1, GlobalConfiguration.context?.getString(R.string.sdk_auth_fail))
            }
            return it
        }
    }
}
