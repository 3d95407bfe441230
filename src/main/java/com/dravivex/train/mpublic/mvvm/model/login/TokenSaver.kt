/*
 * A map step that stores the access token and its expiry date in KeyValueStore, then returns the
 * same TokenBean so the chain continues with it.
 */
package com.dravivex.train.mpublic.mvvm.model.login

import com.dravivex.train.KeyValueStore
import com.dravivex.train.mpublic.mvvm.model.entity.TokenBean
import io.reactivex.rxjava3.functions.Function

/**
 * 保存登录使用的token相关信息
 */
object TokenSaver : Function<TokenBean, TokenBean> {

    override fun apply(t: TokenBean): TokenBean {
        with(t) {
            KeyValueStore.put("accessToken", accesstoken)
            KeyValueStore.put("tokenExpiration", expire_date)
        }
        return t
    }
    
}
