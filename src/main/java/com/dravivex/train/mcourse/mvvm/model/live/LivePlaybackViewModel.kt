/*
 * Mirrors LiveBroadcastProgressViewModel for the playback screen but talks to LivePlaybackModel
 * instead of LiveRepository. Each method turns a model call into a fresh LiveData of Resource,
 * with the request subscribed on the io scheduler. No state is held, so calls are independent and
 * order-free. Apart from the model type, the one difference in behaviour is the final argument of
 * the plan-list request.
 */
package com.dravivex.train.mcourse.mvvm.model.live

import android.app.Application
import androidx.lifecycle.LiveData
import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.LivePlaybackModel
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

/**
 * 直播回放
 * */
@FragmentScope
class LivePlaybackViewModel @Inject constructor(application: Application, model: LivePlaybackModel) : BaseViewModel<LivePlaybackModel>(application, model) {

    /**
     * 获取Gx用户信息
     * */
    fun loadGxUserInfo(courseId: String, planId: String): LiveData<Resource<GxUserInfoBean>> {
        // Type 2: the user info of a live lesson, as in LiveBroadcastProgressViewModel.
        return model.getUserInfo(courseId, planId, 2).subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /**
     * Requests 20 plans per page; the trailing 2 is what separates this list from the
     * live-progress screen's list, which passes 1.
     */
    fun loadLivingPlans(page: Int): LiveData<Resource<PageResp<List<LivePlanLivingBean>>>> {
        return model.getLivePlanLivingList(page, 20, 2).subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /*记录Gx登录成功或失败 */
    fun collectGxLog(name: String,
                     mobile: String,
                     validTime: String,
                     success: Boolean,
                     message: String): LiveData<Resource<BaseResp<Any>>> {
        // Forwards the Gx login outcome unchanged; nothing here validates the name, mobile or
        // validity time.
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
        // Voucher saving is the only call here wrapped in a retry policy; keep retryWhen ahead of
        // subscribeOn so retried attempts stay in the same chain.
        return model.checkVoucher(courseId, planId, voucherNo)
            .retryWhen(RxUtil.rxRetryWhen(1, 200))
            .subscribeOn(Schedulers.io()).toResourceLiveData()
    }
}
