/*
 * Holds the SMS login screen logic: binding a phone with a check code, requesting an SMS or voice
 * code, logging in with the SMS code, and loading the user's companies. Each method subscribes a
 * LoginMsgModel stream on io and returns it as Resource LiveData.
 */
package com.dravivex.train.mpublic.mvvm.model.login

import android.app.Application
import androidx.lifecycle.LiveData
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.KeyValueStore
import com.dravivex.train.LoginMsgModel
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.mpublic.mvvm.model.entity.UserStatusBean
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

/**
 * 短信登录相关的处理
 */

@ActivityScope
class LoginMsgActivityViewModel @Inject constructor(
    application: Application,
    model: LoginMsgModel
) : BaseViewModel<LoginMsgModel>(application, model) {
    
    /**
     * 绑定手机号
     */
    fun bindPhone(mobile: String, checkCode: String?): LiveData<Resource<Any>> {
        return model.bindPhone(mobile, checkCode)
            .subscribeOn(Schedulers.io()).toResourceLiveData()
        
    }
    
    /**
     * 发送短信获取验证码
     */
    fun requestMsgCode(
        mobile: String, token: String, voice: Int
    ): LiveData<Resource<Any>> {
        return model.getMsgCode(mobile, token, voice)
            .subscribeOn(Schedulers.io()).toResourceLiveData()
    }
    
    /**
     * 登录逻辑
     */
    
    fun loginByMsgCode(
        mobile: String, msgCode: String
    ): LiveData<Resource<UserStatusBean>> {
        
        // TokenSaver stores the token before flatMap requests the user status, and
        // UserStatusMapper then passes that status through unchanged.
        return model.getAccessToken(mobile, msgCode).map(TokenSaver)
            .subscribeOn(Schedulers.io()).flatMap { model.userStatus }
            .map(UserStatusMapper)
            .subscribeOn(Schedulers.io()).toResourceLiveData()
    }
    
    /**
     * 加载公司信息
     */
    fun loadCompanies(empId: String?): LiveData<Resource<List<CompanyBean>>> {
        
        return model.getCompanyInfo().map {
            
            // Only an entry marked current gets empId, which may be null, and is stored under
            // currentCompanyInfo. The same objects are emitted, so the returned list shows the
            // change, and with several current entries the last one stored wins.
            for (companyBean in it) {
                if (companyBean.is_current) {
                    companyBean.emp_id = empId
                    KeyValueStore.putParcelable("currentCompanyInfo", companyBean)
                }
            }
            it
            
        }.subscribeOn(Schedulers.io()).toResourceLiveData()
        
    }
    
}
