/*
 * Login data source over UserApi. It fetches the bound companies, a WeChat token for an app id and
 * code, and the WeChat user status. Each call is passed through RxUtil.rxDataHelper and then
 * rxErrorHelper, so all three share the same response unwrapping and error recovery.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.TokenBean
import com.dravivex.train.mpublic.mvvm.model.entity.WechatLoginUserStatusBean
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * Dagger supplies both arguments; the RepositoryManager goes on to BaseRepository.
 */
class LoginRepository @Inject constructor(
    repositoryManager: RepositoryManager,
    private val publicApi: UserApi
) : BaseRepository(repositoryManager) {

    /**
     * 获取绑定公司
     */
    fun obtainBindCompanies(): Observable<List<CompanyBean>> {
        return publicApi.getLoginCompanyInfo().compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }


    fun getWechatLoginToken(appId: String, code: String): Observable<TokenBean> {
        return publicApi.getTokenByCode(appId = appId, code = code)
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun getWechatLoginUserStatus(): Observable<WechatLoginUserStatusBean> {
        return publicApi.getWechatUserStatus()
            .compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

}
