/*
 * Wraps the remote calls for user authorization, live plan listings, log upload and voucher checks
 * as RxJava Observables. User info, log upload and voucher calls get an ApiService from
 * mRepositoryManager and emit a fixed default value when it is null, while the listing uses the
 * injected courseApi. Each chain ends with onErrorResumeNext(rxErrorHelper()), so failures raised
 * in earlier steps, including the voucher mapper, reach that helper.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.LogCollectBody
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.LivePlanLivingBean
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import javax.inject.Inject

open class LiveRepository @Inject constructor(repositoryManager: RepositoryManager, val courseApi: CourseApi):BaseRepository(repositoryManager) {

    /**
     * 授权
     */
    fun getUserInfo(courseId:String, planId:String, type:Int):Observable<GxUserInfoBean>{
        // With no repository manager, emits a placeholder bean of empty strings, false flags, zero
        // and nulls instead of calling the server.
        mRepositoryManager ?: return Observable.just(GxUserInfoBean(
            "", "", "", "", "", false, "", "", "", "", null, null, false, 0L, null
        ))
        return mRepositoryManager!!.obtainRetrofitService(ApiService::class.java).getGxUserInfo(mapOf("courseId" to courseId, "planId" to planId, "type" to type))
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 课程列表
     */
    fun getLivePlanLivingList(page: Int, pageSize: Int, type: Int): Observable<PageResp<List<LivePlanLivingBean>>> {
        // Unlike the other calls, does not depend on mRepositoryManager; rxObjectsHelper runs
        // after rxDataHelper on the page response.
        return courseApi.getLivePlanList(page, pageSize,type)
            .compose(RxUtil.rxDataHelper())
            .compose(RxUtil.rxObjectsHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }
    /**
     * 记录日志
     */
    fun collectLog(name: String, mobile: String, validTime: String, success: Boolean,message: String): Observable<BaseResp<Any>> {
       return if (mRepositoryManager != null) {
            val data = mutableMapOf<String, Any>("name" to name,
                "mobile" to mobile,
                "valid_time" to validTime,
                "success" to success,
                "message" to message
                )
           // The body carries the fixed tag "gx", two nulls and the map above as its data.
           val logCollectBody = LogCollectBody("gx", null, null, data)
           mRepositoryManager!!.obtainRetrofitService(ApiService::class.java).uploadLogCollect(logCollectBody)
                .onErrorResumeNext(RxUtil.rxErrorHelper())
        } else {
           // Without a repository manager, emits an empty BaseResp so callers still receive one
           // item.
           Observable.just(BaseResp())
        }
    }
    /**
     * 核验
     */
    fun checkVoucher(courseId: String, planId: String, voucherNo:String): Observable<ResultDataBean<Boolean>> {
        mRepositoryManager ?: return Observable.just(ResultDataBean(data = false))
        return mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
            .checkVoucher(mapOf("courseId" to courseId, "planId" to planId, "voucherNo" to voucherNo))
            .compose(RxUtil.rxDataHelper())
            .map(VoucherResultMapper)
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }


    /**
     * Turns a false voucher result into a NetApiException with code 1 and the sdk_auth_fail text;
     * a null data field throws from the !! instead.
     */
    private object VoucherResultMapper : Function<ResultDataBean<Boolean>, ResultDataBean<Boolean>> {
        private fun checkAuth(result: ResultDataBean<Boolean>): ResultDataBean<Boolean> {
            if (!result.data!!) {
                throw NetApiException(1, GlobalConfiguration.context?.getString(R.string.sdk_auth_fail))
            }
            return result
        }

        public override fun apply(result: ResultDataBean<Boolean>): ResultDataBean<Boolean> {
            return checkAuth(result)
        }
    }
}
