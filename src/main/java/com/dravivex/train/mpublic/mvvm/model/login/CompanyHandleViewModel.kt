/*
 * Handles company management for the logged-in user: binding a company, switching the current
 * company by employee id, and loading all companies together with the bound ones. Each method
 * wraps a CompanyRepository stream, subscribes it on the io scheduler and returns it to observers
 * as Resource LiveData.
 */
package com.dravivex.train.mpublic.mvvm.model.login

import android.app.Application
import androidx.lifecycle.LiveData
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.CompanyRepository
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.mpublic.mvvm.model.entity.CompanyMultiItem
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class CompanyHandleViewModel @Inject constructor(
    application: Application, model: CompanyRepository
) : BaseViewModel<CompanyRepository>(application, model) {
    
    fun bindCompany(comps: HashMap<String, Any>): LiveData<Resource<Any>> {
        return model.bindCompany(comps).subscribeOn(Schedulers.io()).toResourceLiveData()
    }
    
    /**
     * 加载公司列表  + 绑定的公司
     */
    
    fun loadCompanies(): LiveData<Resource<CompanyMultiItem>> {
        // Each request is subscribed on io separately, so the two run concurrently. zip waits for
        // one list from each and passes the pair to CompanyListZipper, and an error from either
        // request ends the stream.
        return Observable.zip(
            model.obtainCompanyList().subscribeOn(Schedulers.io()),
            model.obtainBindCompanies().subscribeOn(Schedulers.io()),
            CompanyListZipper
        ).subscribeOn(Schedulers.io()).toResourceLiveData()
        
    }
    
    /**
     * 切换公司
     */
    
    fun switchCompany(employeeId: String): LiveData<Resource<CompanyBean>> {
        return model.switchCompany(employeeId).subscribeOn(Schedulers.io()).toResourceLiveData()
    }
}
