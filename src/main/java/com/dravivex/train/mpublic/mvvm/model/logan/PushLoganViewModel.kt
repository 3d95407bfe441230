/*
 * Uploads a log file for an employee. uploadLogan passes the employee id, mobile, file data string
 * and File to LoganModel. It subscribes the upload on the RxJava io scheduler and gives the caller
 * the single BaseResp result as Resource LiveData.
 */
package com.dravivex.train.mpublic.mvvm.model.logan

import android.app.Application
import androidx.lifecycle.LiveData
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.LoganModel
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.File
import javax.inject.Inject

@ActivityScope
class PushLoganViewModel @Inject constructor(
    application: Application, model: LoganModel
) : BaseViewModel<LoganModel>(application, model) {
    
    fun uploadLogan(
        empId: String,
        mobile: String,
        fileData: String,
        logFile: File
    ): LiveData<Resource<BaseResp<Any>>> =
        model.uploadLogan(empId, mobile, fileData, logFile)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    
}
