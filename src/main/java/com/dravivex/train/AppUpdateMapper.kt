/*
 * Works as an RxJava map step that turns a feature-switch detail into update info by parsing its
 * desc JSON into an AppUpdateBean. A blank desc, a null parse result or a bean that does not
 * qualify all become a NetApiException with code 8 and the localized latest-version message, so
 * subscribers get "no update" as an error.
 */
package com.dravivex.train

import android.text.TextUtils
import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.dravivex.train.basesdk.entity.FunctionSwitchDetailBean
import com.dravivex.train.basesdk.http.exception.NetApiException
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.AppUpdateBean
import io.reactivex.rxjava3.functions.Function

/**
 * 将功能开关详情解析为更新信息，没有可用的新版本时抛出异常
 */
object AppUpdateMapper :
    Function<FunctionSwitchDetailBean, AppUpdateBean> {
    @Throws(Exception::class)
    override fun apply(detailBean: FunctionSwitchDetailBean): AppUpdateBean {
        // The message is looked up before branching; context!! throws if GlobalConfiguration holds
        // no context.
        val noUpdateVersionMsg =
            GlobalConfiguration.context!!.getString(R.string.pub_is_latest_version)
        val desc = detailBean.desc
        if (TextUtils.isEmpty(desc)) {
            throw NetApiException(8, noUpdateVersionMsg)
        } else {
            val appUpdateBean =
                GlobalConfiguration.context!!.obtainAppComponentFromContext().getNavigator().fromJson(desc, AppUpdateBean::class.java)
            // All four checks must pass: a non-null bean, result true, a non-empty download_url
            // and a build above 210518112; a build of exactly 210518112 is rejected.
            if (appUpdateBean != null && appUpdateBean.result && !TextUtils.isEmpty(appUpdateBean.download_url) && appUpdateBean.build > 210518112) {
                return appUpdateBean
            } else
                throw NetApiException(8, noUpdateVersionMsg)
        }
    }
}
