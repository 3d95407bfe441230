/*
 * Collects device details from SystemInfo and the context's screen size into a map. It then posts
 * that map through the app's ApiService as device statistics, without using the reply.
 */
package com.dravivex.train.basesdk.util

import android.content.Context
import com.dravivex.train.ApiService
import com.dravivex.train.getScreenHeight
import com.dravivex.train.getScreenWidth
import com.dravivex.train.obtainAppComponentFromContext

object SystemStatisticalUtil {


    fun statistical(context: Context) {
        val apiService = context.obtainAppComponentFromContext().getRepositoryManager().obtainRetrofitService(ApiService::class.java)
        val map = mutableMapOf<String, Any>()
        // The version is a fixed string; it is not read from the installed package.
        map["app_version"] = "2.3.0"
        map["language"] = SystemInfo.currentLanguage
        map["system"] = SystemInfo.sDKVersionName
        map["screen_width"] = context.getScreenWidth()
        map["screen_height"] = context.getScreenHeight()
        map["pixel_ratio"] = SystemInfo.density
        map["mobile_model"] = SystemInfo.model
        map["brand"] = SystemInfo.manufacturer
        map["statusBarHeight"] = SystemInfo.statusBarHeight
        map["platform"] = "android"
        // Both subscribe callbacks are empty, so the result and any error left after rxErrorHelper
        // are ignored. The returned Disposable is not kept.
        apiService.uploadDeviceStatistics(map).compose(RxUtil.rxSchedulerHelper()).onErrorResumeNext(RxUtil.rxErrorHelper()).subscribe({
        }, {
        })
    }
}
