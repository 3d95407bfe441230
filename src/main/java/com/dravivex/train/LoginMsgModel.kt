/*
 * Wraps UserApi's SMS login calls: the code request, the token exchange, user status, phone
 * binding and company info. Each one unwraps the response with RxUtil.rxDataHelper and replaces
 * errors with rxErrorHelper's stream, so callers receive only the payload type.
 */
package com.dravivex.train

import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.TokenBean
import com.dravivex.train.mpublic.mvvm.model.entity.UserStatusBean
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

/**
 * 短信登录：验证码、登录 token、用户状态、绑定手机号和公司信息
 */
class LoginMsgModel @Inject constructor(
    repositoryManager: RepositoryManager,
    private val publicApi: UserApi
) : BaseRepository(repositoryManager) {

    /**
     * getCheckCode takes its arguments as mobile, voice, token, which is not the order this method
     * declares them in.
     */
    fun getMsgCode(mobile: String, token: String, voice: Int): Observable<Any> {
        return publicApi.getCheckCode(mobile, voice, token).compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun getAccessToken(mobile: String, code: String): Observable<TokenBean> {
        return publicApi.getToken(mapOf("mobile" to mobile, "code" to code)).compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    /**
     * Because this is a getter, every read builds a new Observable, and a new request runs once it
     * is subscribed.
     */
    val userStatus: Observable<UserStatusBean>
        get() = publicApi.getUserStatus().compose(RxUtil.rxDataHelper<UserStatusBean>())
            .onErrorResumeNext(RxUtil.rxErrorHelper())

    /**
     * code 为 null 时不传
     */
    fun bindPhone(mobile: String, code: String?): Observable<Any> {
        // The map is inferred as MutableMap<String, String>, so the non-null code can be added
        // after the let unwraps it.
        val params = mutableMapOf("mobile" to mobile)
        code?.let { params["code"] = it }
        return publicApi.bindWechatMiniProgram(params).compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }

    fun getCompanyInfo(): Observable<List<CompanyBean>> {
        return publicApi.getCompanyInfo().compose(RxUtil.rxDataHelper())
            .onErrorResumeNext(RxUtil.rxErrorHelper())
    }
}
