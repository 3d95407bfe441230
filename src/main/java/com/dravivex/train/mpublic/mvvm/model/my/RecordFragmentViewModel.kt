/*
 * Exposes the record screen's requests, each as a RecordModel call subscribed on the io scheduler
 * and turned into a Resource LiveData. Every method builds a new stream and LiveData per call, so
 * callers observe the returned object rather than shared state. Paging is just the page number
 * passed straight to the model.
 */
package com.dravivex.train.mpublic.mvvm.model.my

import android.app.Application
import androidx.lifecycle.LiveData
import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.RecordModel
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mpublic.mvvm.model.entity.OfflineRecord
import com.dravivex.train.mpublic.mvvm.model.entity.OnlineRecord
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@FragmentScope
class RecordFragmentViewModel @Inject constructor(application: Application, model: RecordModel) :
    BaseViewModel<RecordModel>(application, model) {
    /**
     * Course id, plan id and type are forwarded unchanged to the model.
     */
    fun loadGxUserInfo(courseId: String, planId: String, type: Int): LiveData<Resource<GxUserInfoBean>> {
        val observable = model
            .getGxUserInfo(courseId, planId, type)
            .subscribeOn(Schedulers.io())
        // Each call yields its own LiveData, so a second call is not merged with the first.
        return observable.toResourceLiveData()
    }

    fun loadOfflineRecords(page: Int): LiveData<Resource<PageResp<List<OfflineRecord>>>> {
        val observable = model.obtainOfflineTrainRecords(page)
            .subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }

    fun loadOnlineRecords(page: Int): LiveData<Resource<PageResp<List<OnlineRecord>>>> {
        val observable = model.obtainOnlineLearnRecords(page)
            .subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }

    fun saveGxAuthResult(courseId: String, planId: String, voucherNo: String)
            : LiveData<Resource<ResultDataBean<Boolean>>> {
        // Only this request is retried on failure, using RxUtil.rxRetryWhen with arguments 1 and
        // 200, before the error reaches the LiveData.
        val observable = model
            .saveGxAuthResult(courseId, planId, voucherNo)
            .retryWhen(RxUtil.rxRetryWhen(1, 200))
            .subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }
}
