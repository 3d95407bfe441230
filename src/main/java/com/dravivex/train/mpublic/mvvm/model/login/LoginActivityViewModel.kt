/*
 * Runs the WeChat login chain. It fetches a token with appId and code and stores it via
 * TokenSaver, then fetches the user status and checks and stores the mobile. Last, it loads the
 * bound companies and stores the current one. The whole chain is subscribed on io and returned as
 * Resource LiveData of the bound companies.
 */
package com.dravivex.train.mpublic.mvvm.model.login

import android.app.Application
import androidx.lifecycle.LiveData
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.LoginRepository
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * 登录处理viewModel
 */
@ActivityScope
class LoginActivityViewModel @Inject constructor(
    application: Application,
    model: LoginRepository
) : BaseViewModel<LoginRepository>(application, model) {
    
    /**
     * 微信用户登录，如果登录成功则更新token，之后获取手机号码。
     * 如果手机号不存在或未绑定企业，则报错
     * 否则保存手机号，并加载绑定的公司、保存当前公司
     */
    
    fun loginWithWechat(
        appId: String, code: String
    ): LiveData<Resource<List<CompanyBean>>> {
        return model.getWechatLoginToken(appId, code)
            .map(TokenSaver)
            .flatMap {
                // Runs only after the token has been saved. When MobileBindingChecker throws,
                // MobileSaver is skipped and the error goes to RxUtil.rxErrorHelper.
                model.getWechatLoginUserStatus()
                    // 未绑定手机号或企业时抛出异常
                    .map(MobileBindingChecker)
                    .doOnNext(MobileSaver)
                    .onErrorResumeNext(RxUtil.rxErrorHelper())
            }
            .flatMap { model.obtainBindCompanies().map(CurrentCompanySaver) }
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }
    
    
}
