/*
 * Exposes live-lesson server calls to a fragment-scoped screen as LiveData, each method forwarding
 * its arguments to LiveRepository and subscribing on the RxJava io scheduler. Every call builds a
 * new stream and converts it with toResourceLiveData, so callers observe a Resource wrapper rather
 * than raw results. The methods share no state and can be called in any order; only saveAuthResult
 * adds a retry step before the scheduler switch. This list call and LivePlaybackViewModel's differ
 * only in the last fixed argument passed to getLivePlanLivingList.
 */
package com.dravivex.train.mcourse.mvvm.model.live

import android.app.Application
import androidx.lifecycle.LiveData
import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.LiveRepository
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mcourse.mvvm.model.entity.LivePlanLivingBean
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@FragmentScope
class LiveBroadcastProgressViewModel @Inject constructor(application: Application,
                                                         model: LiveRepository) : BaseViewModel<LiveRepository>(application, model) {

    /**
     * 获取Gx用户信息
     * */
    fun loadGxUserInfo(courseId: String, planId: String): LiveData<Resource<GxUserInfoBean>> {
        // The literal 2 is the same type value LivePlaybackViewModel passes, so both screens ask
        // for user info the same way.
        return model.getUserInfo(courseId, planId, 2).subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    fun loadLivingPlans(page: Int): LiveData<Resource<PageResp<List<LivePlanLivingBean>>>> {
        // Page size is fixed at 20 per request; the caller only supplies the page number, and the
        // final argument here is 1 where the playback screen passes 2.
        return model.getLivePlanLivingList(page, 20, 1).subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /*记录Gx登录成功或失败 */
    fun collectGxLog(name: String,
                     mobile: String,
                     validTime: String,
                     success: Boolean,
                     message: String): LiveData<Resource<BaseResp<Any>>> {
        // The success flag and message are sent as given; the caller decides what counts as a
        // login success or failure.
        return model.collectLog(name, mobile, validTime, success, message).subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /**
     * 保存直播学习记录
     * planId- 直播计划id
     * voucherNo- 学习记录业务唯一标志
     * */
    fun saveAuthResult(courseId: String,
                       planId: String,
                       voucherNo: String): LiveData<Resource<ResultDataBean<Boolean>>> {
        // retryWhen sits before subscribeOn so a failed checkVoucher is handled by the
        // RxUtil.rxRetryWhen(1, 200) policy before the error reaches the LiveData; drop it and any
        // first failure surfaces directly.
        return model.checkVoucher(courseId, planId, voucherNo)
            .retryWhen(RxUtil.rxRetryWhen(1, 200))
            .subscribeOn(Schedulers.io()).toResourceLiveData()
    }
}
