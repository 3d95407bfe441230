/*
 * A side-effect consumer in the WeChat login chain that stores the status's mobile under
 * user_mobile, writing an empty string when the mobile is null.
 */
package com.dravivex.train.mpublic.mvvm.model.login

import com.dravivex.train.KeyValueStore
import com.dravivex.train.mpublic.mvvm.model.entity.WechatLoginUserStatusBean
import io.reactivex.rxjava3.functions.Consumer

object MobileSaver : Consumer<WechatLoginUserStatusBean> {
    override fun accept(t: WechatLoginUserStatusBean) {
        KeyValueStore.put("user_mobile", t.mobile ?: "")
    }
}
