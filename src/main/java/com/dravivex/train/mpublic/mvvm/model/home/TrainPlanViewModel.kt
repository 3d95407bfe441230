/*
 * Exposes paged online-course and offline-plan loads, plus the start-learning notice, from
 * TrainPlanModel as LiveData of Resource. Each call subscribes on the io scheduler and converts
 * with toResourceLiveData. The two paged loads go through OnlineListMapper and PlanListMapper,
 * which keep the paging fields and fail the stream when a page has no list.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import android.app.Application

import androidx.lifecycle.LiveData

import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.TrainPlanModel
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mpublic.mvvm.model.entity.TrainOnline
import com.dravivex.train.mpublic.mvvm.model.entity.TrainPlan
import com.dravivex.train.toResourceLiveData

import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

@FragmentScope
class TrainPlanViewModel @Inject constructor(application: Application, model: TrainPlanModel) :
    BaseViewModel<TrainPlanModel>(application, model) {

    /**
     * 支持分页
     */
    fun getTrainLearnPage(type: Int, page: Int): LiveData<Resource<PageResp<MutableList<TrainOnline>>>> {
        val subscribeOn = model.obtainTrainLearnPage(type, page).map(OnlineListMapper).subscribeOn(Schedulers.io())
        return subscribeOn.toResourceLiveData()
    }

    fun getTrainPlans(type: Int, page: Int): LiveData<Resource<PageResp<MutableList<TrainPlan>>>> {
        val observable = model.obtainTrainPlans(type, page).map(PlanListMapper).subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }

    /**
     * Unlike HomeFragmentViewModel.pushStartLearn, this calls TrainPlanModel.pushStartLearn and
     * emits the raw page response unmapped.
     */
    fun pushStartLearn(id: String): LiveData<Resource<PageResp<Any>>> {
        val observable = model.pushStartLearn(id).subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }
}
