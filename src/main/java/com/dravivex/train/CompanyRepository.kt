/*
 * Exposes UserApi's company endpoints as RxJava Observables: listing bound companies, binding a
 * company, listing all companies and switching the current one. Every call is composed with
 * RxUtil.rxDataHelper for its result type, and its errors are routed through onErrorResumeNext
 * with RxUtil.rxErrorHelper.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.util.RxUtil

import io.reactivex.rxjava3.core.Observable

import java.util.HashMap

import javax.inject.Inject

class CompanyRepository @Inject constructor(repositoryManager: RepositoryManager, val publicApi: UserApi) :
    BaseRepository(repositoryManager) {

    /**
     * 获取已绑定的企业列表
     */
    fun obtainBindCompanies(): Observable<List<CompanyBean>> {
        return publicApi.getLoginCompanyInfo()
            .compose(RxUtil.rxDataHelper<List<CompanyBean>>())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 绑定企业
     */
    fun bindCompany(objs: HashMap<String, Any>): Observable<Any> {
        // The caller's map goes to the API unchanged, so the caller must build the binding request
        // body.
        return publicApi.bindCompany(objs)
            .compose(RxUtil.rxDataHelper<Any>())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 获取企业列表
     */
    fun obtainCompanyList(): Observable<List<CompanyBean>> {
        return publicApi.getCompanyInfo()
            .compose(RxUtil.rxDataHelper<List<CompanyBean>>())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * 切换企业
     */
    fun switchCompany(employeeId: String): Observable<CompanyBean> {
        // The request body has the single key emp_id, holding the given employee id.
        val map = hashMapOf<String, String>()
        map["emp_id"] = employeeId
        return publicApi.changeCompany(map)
            .compose(RxUtil.rxDataHelper<CompanyBean>())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }
}
