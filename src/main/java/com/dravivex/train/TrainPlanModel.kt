/*
 * Fetches paged plan lists from UserApi and starts a learning plan through ApiService. Each list
 * call asks for 10 items per page and unwraps the envelope with rxDataHelper. It then copies the
 * page fields into a PageResp holding a mutable list, and turns any failure into the exception the
 * screens show.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.TrainOnline
import com.dravivex.train.mpublic.mvvm.model.entity.TrainPlan
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * The plan lists' model: offline training plans by type and online learning plans by status, 10 a
 * page.
 */
class TrainPlanModel @Inject constructor(
    repositoryManager: RepositoryManager,
    private val publicApi: UserApi
) : BaseRepository(repositoryManager) {

    /**
     * [type] is passed through unchanged; a null objects list stays null rather than becoming
     * empty.
     */
    fun obtainTrainPlans(type: Int, page: Int): Observable<PageResp<MutableList<TrainPlan>>> =
        publicApi.getTrainPlanList(type, 10, page).compose(RxUtil.rxDataHelper())
            .map { PageResp(it.courseTotalNum, it.p, it.sincetime, it.total_count, it.totalpage, it.isSearch, it.objects?.toMutableList()) }
            .onErrorResumeNext(RxUtil.rxErrorHelper())

    /**
     * Same paging and mapping as obtainTrainPlans, filtered by [planStatus] instead of a type.
     */
    fun obtainTrainLearnPage(planStatus: Int, page: Int): Observable<PageResp<MutableList<TrainOnline>>> =
        publicApi.getTrainTeamList(planStatus, 10, page).compose(RxUtil.rxDataHelper())
            .map { PageResp(it.courseTotalNum, it.p, it.sincetime, it.total_count, it.totalpage, it.isSearch, it.objects?.toMutableList()) }
            .onErrorResumeNext(RxUtil.rxErrorHelper())

    /** Starts learning plan [id]. */
    fun pushStartLearn(id: String): Observable<PageResp<Any>> =
        mRepositoryManager!!.obtainRetrofitService(ApiService::class.java).getPageById(id)
            .compose(RxUtil.rxDataHelper()).onErrorResumeNext(RxUtil.rxErrorHelper())
}
