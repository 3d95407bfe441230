/*
 * Exposes the network calls for the training screens as RxJava observables. Most calls get a
 * Retrofit service from the repository manager, run the response through RxUtil's data helper, and
 * end with its error helper. When no service can be obtained, they emit a default value or
 * complete empty rather than fail. The list calls go straight through the injected UserApi. Two
 * private mappers turn certain successful responses into NetApiException errors inside map, so
 * those errors reach the same error helper as network failures.
 */
package com.dravivex.train

import android.text.TextUtils
import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.FunctionSwitchDetailBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.LogCollectBody
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.AppUpdateBean
import com.dravivex.train.mpublic.mvvm.model.entity.TrainContinue
import com.dravivex.train.mpublic.mvvm.model.entity.TrainOnline
import com.dravivex.train.mpublic.mvvm.model.entity.TrainPlan
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import java.util.LinkedHashMap
import javax.inject.Inject

/**
 * DESC: 培训-公共Model
 */
@Deprecated("v1.8.2版本后废弃，请使用HomeFragmentTwoModel", replaceWith = ReplaceWith("HomeFragmentTwoModel"))
class TrainPublicModel @Inject constructor(repositoryManager: RepositoryManager, private val publicApi: UserApi) :
    BaseRepository(repositoryManager) {

    /**
     * Fetches the function-switch detail for key GN2002 and maps its desc to update info. If any
     * step in the null-safe chain yields null, the call completes without emitting anything.
     */
    fun checkAppUpdate(): Observable<AppUpdateBean> {
        return mRepositoryManager?.obtainRetrofitService(ApiService::class.java)?.getFunctionSwitchDetail("GN2002")
            ?.compose(RxUtil.rxDataHelper())?.map(AppUpdateMapper)?.onErrorResumeNext(RxUtil.rxErrorHelper())
            ?: Observable.empty()
    }

    /**
     * With no service, this emits one placeholder route carrying only the given course id, with
     * blank strings, zeros and false flags.
     */
    fun getCourseRoute(courseId: String): Observable<CourseRouteBean> {
        val observable = mRepositoryManager?.obtainRetrofitService(ApiService::class.java)
            ?.getCourseRoute(courseId)
            ?.compose(RxUtil.rxDataHelper())
            ?.onErrorResumeNext(RxUtil.rxErrorHelper())
        if (observable != null) {
            return observable
        } else {
            return Observable.just(
                CourseRouteBean(
                    false,
                    courseId,
                    "",
                    "",
                    "",
                    0,
                    0,
                    false,
                    false,
                    false,
                )
            )
        }
    }

    /**
     * The scene argument is sent under the key type. With no service, a blank user info with false
     * flags and a zero time is emitted instead.
     */
    fun fetchPlanUserInfo(courseId: String, planId: String, scene: Int): Observable<GxUserInfoBean> {
        val service = mRepositoryManager?.obtainRetrofitService(ApiService::class.java)
        if (service == null)
            return Observable.just(
                GxUserInfoBean(
                    "",
                    "",
                    "",
                    "",
                    "",
                    false,
                    "",
                    "",
                    "",
                    "",
                    null,
                    null,
                    false,
                    0L,
                    null,
                )
            )
        val params = LinkedHashMap<String, Any>().apply {
            put("courseId", courseId)
            put("planId", planId)
            put("type", scene)
        }
        return service.getGxUserInfo(params).compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun reportGxLog(
        name: String,
        mobile: String,
        validTime: String,
        success: Boolean,
        message: String,
    ): Observable<BaseResp<Any>> {
        // Holds the Retrofit service despite its name. When it is null, an empty BaseResp is
        // emitted.
        val observable = mRepositoryManager?.obtainRetrofitService(ApiService::class.java)
        if (observable != null) {
            val params = LinkedHashMap<String, Any>().apply {
                put("name", name)
                put("mobile", mobile)
                // Only this key is snake_case; the others are camelCase.
                put("valid_time", validTime)
                put("success", success)
                put("message", message)
            }
            // Sends the five values as params of a log body tagged gx. No data helper is applied,
            // so the raw BaseResp reaches subscribers.
            return observable.uploadLogCollect(LogCollectBody("gx", null, null, params)).onErrorResumeNext(RxUtil.rxErrorHelper())
        }
        return Observable.just(BaseResp())
    }

    /**
     * The page defaults to 1. Because it uses UserApi, this call does not depend on the repository
     * manager.
     */
    fun loadTrainContinue(page: Int = 1): Observable<PageResp<List<TrainContinue>>> {
        return publicApi.getTrainContinueList(page).compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun loadTrainOffline(): Observable<List<TrainOnline>> {
        return publicApi.getLatelyTeamOnline().compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun loadTrainPlans(): Observable<List<TrainPlan>> {
        return publicApi.getLatelyTrainPlans().compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun loadPageById(id: String): Observable<PageResp<Any>> {
        val service = mRepositoryManager?.obtainRetrofitService(ApiService::class.java)
        // With no service, an empty PageResp is emitted.
        if (service == null) {
            return Observable.just(PageResp<Any>())
        }

        return service.getPageById(id).compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun checkVoucher(courseId: String, planId: String, voucherNo: String): Observable<ResultDataBean<Boolean>> {
        // The elvis return emits a false result without any network call when no service exists.
        val service = mRepositoryManager?.obtainRetrofitService(ApiService::class.java) ?: return Observable.just(ResultDataBean(false))
        val params = LinkedHashMap<String, Any>().apply {
            put("courseId", courseId)
            put("planId", planId)
            put("voucherNo", voucherNo)
        }
        // VoucherCheckMapper runs after the data helper has unwrapped the response, so a false
        // result becomes an error.
        return service.checkVoucher(params).compose(RxUtil.rxDataHelper()).map(VoucherCheckMapper).onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * Throws code 8 with the latest-version text both when desc is blank and when the parsed info
     * offers no update. Subscribers therefore see "already latest" as an error, not as an item.
     */
    private object AppUpdateMapper : Function<FunctionSwitchDetailBean, AppUpdateBean> {

        override fun apply(t: FunctionSwitchDetailBean): AppUpdateBean {
            val desc = t.desc
            if (TextUtils.isEmpty(desc)) {
                throw NetApiException(8, GlobalConfiguration.context!!.getString(R.string.pub_is_latest_version))
            }
            // Parses desc as JSON into AppUpdateBean through the navigator of the app component.
            val bean = GlobalConfiguration.context!!.obtainAppComponentFromContext().getNavigator()
                .fromJson(desc, AppUpdateBean::class.java)
            // 只有服务端构建号大于 210518112 时才提示更新
            if (bean == null || !bean.result || TextUtils.isEmpty(bean.download_url) || bean.build <= 210518112) {
                // For example, build 210518112 lands here even with result true and a download
                // URL, while build 210518113 with both passes through.
                throw NetApiException(8, GlobalConfiguration.context!!.getString(R.string.pub_is_latest_version))
            }
            return bean
        }
    }

    /**
     * 凭证码校验结果为 false 时抛出认证失败
     */
    private object VoucherCheckMapper : Function<ResultDataBean<Boolean>, ResultDataBean<Boolean>> {

        override fun apply(t: ResultDataBean<Boolean>): ResultDataBean<Boolean> {
            // Uses code 1, unlike the update mapper's 8. The context is read null-safely, so the
            // message can be null.
            if (!t.data) {
                throw NetApiException(1, GlobalConfiguration.context?.getString(R.string.sdk_auth_fail))
            }
            return t
        }
    }

}
