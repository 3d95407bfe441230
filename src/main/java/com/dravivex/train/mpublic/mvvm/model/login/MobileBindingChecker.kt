/*
 * Validates a WeChat login status in the login chain, returning it unchanged or failing the stream
 * with a NetApiException.
 */
package com.dravivex.train.mpublic.mvvm.model.login

import android.text.TextUtils
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.mpublic.mvvm.model.entity.WechatLoginUserStatusBean
import io.reactivex.rxjava3.functions.Function

/**
 * 验证手机号码及企业是否绑定
 */
object MobileBindingChecker : Function<WechatLoginUserStatusBean, WechatLoginUserStatusBean> {
    override fun apply(t: WechatLoginUserStatusBean): WechatLoginUserStatusBean {
        // The mobile check runs first, so an empty or null mobile throws code 96 even when binding
        // is false. A null isBinding does not throw.
        when {
            TextUtils.isEmpty(t.mobile) -> {
                throw NetApiException(
                    96,
                    "微信登录未绑定手机号"
                )
            }
            
            t.isBinding == false -> {
                throw NetApiException(48, "微信登录未绑定企业")
            }
            
        }
        return t
    }
}
