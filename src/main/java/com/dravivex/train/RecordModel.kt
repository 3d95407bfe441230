/*
 * Reads paged offline and online study records through the injected UserApi. GX user info and
 * voucher checks go through the ApiService obtained from the repository manager. All four calls
 * unwrap responses with RxUtil.rxDataHelper and route errors to rxErrorHelper. For the record
 * lists, the page number is the only paging argument sent.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.OfflineRecord
import com.dravivex.train.mpublic.mvvm.model.entity.OnlineRecord
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * 学习记录：线下培训记录、在线学习记录，以及在线课程的监管（GX）用户信息和认证结果
 */
class RecordModel @Inject constructor(
    repositoryManager: RepositoryManager,
    private val publicApi: UserApi
) : BaseRepository(repositoryManager) {

    fun obtainOfflineTrainRecords(page: Int): Observable<PageResp<List<OfflineRecord>>> =
        publicApi.getOfflineRecords(page).compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())

    fun obtainOnlineLearnRecords(page: Int): Observable<PageResp<List<OnlineRecord>>> =
        publicApi.getOnlineRecords(page).compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())

    /**
     * mRepositoryManager!! has no fallback, so a null manager throws NullPointerException at call
     * time, before any Observable exists. LiveRepository.getUserInfo emits a placeholder in that
     * case.
     */
    fun getGxUserInfo(courseId: String, planId: String, type: Int): Observable<GxUserInfoBean> =
        mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
            .getGxUserInfo(mapOf("courseId" to courseId, "planId" to planId, "type" to type))
            .compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())

    /**
     * Sends the same checkVoucher request as LiveRepository.checkVoucher but maps with
     * VoucherCheckMapper. Because map precedes onErrorResumeNext, anything the mapper throws still
     * goes through rxErrorHelper.
     */
    fun saveGxAuthResult(courseId: String, planId: String, voucherNo: String): Observable<ResultDataBean<Boolean>> =
        mRepositoryManager!!.obtainRetrofitService(ApiService::class.java)
            .checkVoucher(mapOf("courseId" to courseId, "planId" to planId, "voucherNo" to voucherNo))
            .compose(RxUtil.rxDataHelper()).map(VoucherCheckMapper).onErrorResumeNext(RxUtil.rxErrorHelper())
}
