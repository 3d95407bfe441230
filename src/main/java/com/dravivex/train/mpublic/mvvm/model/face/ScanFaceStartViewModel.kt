/*
 * Runs the face-recognition screen's server calls and returns each result as LiveData of Resource,
 * with the work on the io scheduler. loadUserInfo sends the fetched user through a first-cache
 * transformer and logs whether the value came from cache or network. loadFaceVendor picks one of
 * two chains based on startType, and only the non-3 chain checks eligibility before it reads the
 * vendor switch. The private function objects hold no state and are shared by every call.
 */
package com.dravivex.train.mpublic.mvvm.model.face

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.eltafen.rxcache.data.ResultFrom
import com.dravivex.train.CacheResult
import com.dravivex.train.Logger
import com.dravivex.train.PublicRepository
import com.dravivex.train.Resource
import com.dravivex.train.CacheManager
import com.dravivex.train.CacheStrategies
import com.google.gson.reflect.TypeToken
import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.dravivex.train.basesdk.entity.FunctionSwitchDetailBean
import com.dravivex.train.basesdk.entity.UserInfoBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.FaceVendorBean
import com.dravivex.train.mpublic.mvvm.model.entity.ManualMathFaceResultsBean
import com.dravivex.train.mpublic.mvvm.model.entity.ScanFaceVerifyInfoBean
import com.dravivex.train.obtainAppComponentFromContext
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * desc : 人脸识别VM
 */
@ActivityScope
class ScanFaceStartViewModel @Inject constructor(application: Application, scanFaceStartModel: PublicRepository) :
    BaseViewModel<PublicRepository>(application, scanFaceStartModel) {

    /**
     * The fetched bean is wrapped in a CacheResult by UserInfoCacheMapper, and the map step
     * unwraps it back to the bean.
     */
    fun loadUserInfo(): LiveData<Resource<UserInfoBean>> {
        return model.fetchUserInfo()
            .flatMap(UserInfoCacheMapper)
            .map {
                // The cache-or-network check only changes the log text; it.data is emitted either
                // way.
                val fromSource = if (ResultFrom.ifFromCache(it.from)) "缓存" else "网络"
                Logger.d("getUserInfo来自：$fromSource")
                it.data
            }
            .subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /**
     * Turns the one fetched UserInfoBean into an Observable and composes it with CacheManager's
     * transformer under the key "getUserInfo" with the firstCache strategy.
     */
    private object UserInfoCacheMapper : Function<UserInfoBean, ObservableSource<out CacheResult<UserInfoBean>>> {
        override fun apply(userInfoBean: UserInfoBean): ObservableSource<out CacheResult<UserInfoBean>> {
            val realUserInfoObservable = Observable.just(userInfoBean)
            val strategy = CacheStrategies.firstCache()
            val cacheName = "getUserInfo"
            // The anonymous TypeToken subclass captures UserInfoBean as a reflect Type for the
            // transformer.
            return CacheManager.getDefault().transformer<UserInfoBean>(cacheName, object : TypeToken<UserInfoBean>(){}.type, strategy).let {
                realUserInfoObservable.compose(it)
            }
        }
    }

    /**
     * 提交人脸比对结果
     */
    fun saveScanFaceVerifyResult(
        isSuccess: Boolean, orderNo: String, recordId: Long,
        channelType: String, errorCode: String?
    ): LiveData<Resource<BaseResp<Any>>> {
        // The repository takes channelType before recordId, which is the reverse of this method's
        // parameter order. retryWhen is applied before subscribeOn, so any resubscription also
        // runs on io.
        return model.submitFaceContrast(isSuccess, orderNo, channelType, recordId, errorCode)
            .retryWhen(RxUtil.rxRetryWhen(1, 2000, 10003))
            .subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /**
     * 手动验证人脸结果通知
     */
    fun manualMathFaceNotify(isSuccess: Boolean): LiveData<Resource<BaseResp<Any>>> {
        return model.submitFaceSuccess(isSuccess)
            .subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /**
     * Passes the bean on unchanged or aborts the chain by throwing. For example, can_face_check
     * false with tip_code 2 throws, while can_face_check false with tip_code 1 passes through.
     */
    private object FaceCheckValidator : Function<ManualMathFaceResultsBean, ManualMathFaceResultsBean> {
        override fun apply(faceResults: ManualMathFaceResultsBean): ManualMathFaceResultsBean {
            return faceResults.also { checkFaceEligibility(it) }
        }

        // 不可进行人脸验证且tip_code为2时中断流程
        private fun checkFaceEligibility(results: ManualMathFaceResultsBean): ManualMathFaceResultsBean {
            if (!results.can_face_check && results.tip_code == 2) {
                // The exception ends the chain before the switch fetch and reaches
                // onErrorResumeNext in loadFaceVendor.
                throw NetApiException(100, "")
            }
            return results
        }
    }

    /**
     * Parses desc as JSON into FaceVendorBean through the app component's getNavigator().fromJson.
     * A null or empty desc yields FaceVendorBean("腾讯", "1"), because TextUtils.isEmpty is true for
     * both.
     */
    private object VendorSwitchMapper : Function<FunctionSwitchDetailBean, FaceVendorBean> {
        override fun apply(detail: FunctionSwitchDetailBean): FaceVendorBean {
            return if (!TextUtils.isEmpty(detail.desc)) {
                GlobalConfiguration.context!!.obtainAppComponentFromContext().getNavigator().fromJson(
                        detail.desc, FaceVendorBean::class.java
                )
            } else {
                FaceVendorBean("腾讯", "1")
            }
        }
    }

    /**
     * Has the same body as VendorSwitchMapper and is used only by the startType 3 branch.
     */
    private object FaceVendorMapper : Function<FunctionSwitchDetailBean, FaceVendorBean> {
        override fun apply(detail: FunctionSwitchDetailBean): FaceVendorBean {
            return if (!TextUtils.isEmpty(detail.desc)) {
                GlobalConfiguration.context!!.obtainAppComponentFromContext().getNavigator().fromJson(
                        detail.desc, FaceVendorBean::class.java
                )
            } else {
                FaceVendorBean("腾讯", "1")
            }
        }
    }

    /**
     * 加载人脸识别服务商配置
     */
    fun loadFaceVendor(startType: Int): LiveData<Resource<FaceVendorBean>> {
        // With startType 3 the switch is read directly. Any other value first fetches the manual
        // results, and flatMap drops that bean and fetches the switch only if validation did not
        // throw.
        val observable = if (startType == 3) {
            model.fetchFunctionSwitch()
                .map(FaceVendorMapper)
        } else {
            // 先校验是否允许人脸验证，再获取服务商配置
            model.fetchManualMathFaceResults()
                .map(FaceCheckValidator)
                .flatMap { model.fetchFunctionSwitch().map(VendorSwitchMapper) }
        }
        // Errors from either branch, including the eligibility exception, pass through
        // RxUtil.rxErrorHelper before reaching LiveData.
        return observable
            .onErrorResumeNext(RxUtil.rxErrorHelper())
            .subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /**
     * 加载人脸比对的信息
     */
    fun loadScanFaceVerifyInfo(channelType: String, faceType: Int): LiveData<Resource<ScanFaceVerifyInfoBean>> {
        // Passes the repository stream straight through.
        return model.fetchScanFaceVerifyInfo(channelType, faceType).subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }
}
