/*
 * Exposes function-switch, face-check and user-info endpoints as RxJava observables. The function
 * switch goes through a Retrofit service from the repository manager, and the other calls use the
 * injected user API directly. Fetch methods unpack replies with rxDataHelper and route errors to
 * rxErrorHelper. The two submit methods return the API's observable untouched.
 */
package com.dravivex.train

import com.eltafen.common.architecture.di.scope.ActivityScope
import com.dravivex.train.basesdk.entity.FunctionSwitchDetailBean
import com.dravivex.train.basesdk.entity.UserInfoBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.ManualMathFaceResultsBean
import com.dravivex.train.mpublic.mvvm.model.entity.ScanFaceVerifyInfoBean
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

@ActivityScope
class PublicRepository @Inject constructor(mRepositoryManager: RepositoryManager, private val publicApi: UserApi) :
    BaseRepository(mRepositoryManager) {
    /**
     * 根据唯一码获取功能开关
     */
    fun fetchFunctionSwitch(
        serialNo: String = "GN2004"
    ): Observable<FunctionSwitchDetailBean> {
        // With no manager this completes without emitting any item, so subscribers receive no
        // switch detail at all.
        return if (mRepositoryManager == null) Observable.empty()
        else mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
            .getFunctionSwitchDetail(serialNo)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取人脸识别信息
     */
    fun fetchManualMathFaceResults(): Observable<ManualMathFaceResultsBean> {
        return publicApi.getFaceCheckInfo()
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取刷脸验证信息
     */
    fun fetchScanFaceVerifyInfo(
        channelType: String,
        type: Int
    ): Observable<ScanFaceVerifyInfoBean> {
        return publicApi.getScanFaceToken(channelType, type)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取用户信息
     */
    fun fetchUserInfo(): Observable<UserInfoBean> {
        return publicApi.getUserInfo()
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun submitFaceSuccess(success:Boolean):Observable<BaseResp<Any>>{
        // The flag is sent as is_success, and with no helpers the raw BaseResp and any error reach
        // the subscriber directly.
        return publicApi.updateFaceCheck(mutableMapOf<String, Boolean>().apply { put("is_success", success) })
    }

    /**
     * 提交刷脸对比结果
     */
    fun submitFaceContrast(
        isSuccess: Boolean,
        orderNo: String,
        channelType: String,
        recordId: Long,
        message: String?
    ): Observable<BaseResp<Any>> {
        // describe may be null because the map allows null values, and the success flag travels
        // under the key contrast.
        return publicApi.receiveFace(
            mutableMapOf<String, Any?>().apply {
                put("orderNo", orderNo)
                put("channelType", channelType)
                put("contrast", isSuccess)
                put("describe", message)
                put("recordId", recordId)
            }
        )

    }


}
