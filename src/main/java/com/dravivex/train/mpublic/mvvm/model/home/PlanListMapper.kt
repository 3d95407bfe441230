/*
 * Rebuilds an offline-plan page with the same paging fields and list, passing false as the sixth
 * argument; a null list throws and fails the stream.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mpublic.mvvm.model.entity.TrainPlan

import io.reactivex.rxjava3.functions.Function

object PlanListMapper : Function<PageResp<MutableList<TrainPlan>>, PageResp<MutableList<TrainPlan>>> {
    override fun apply(t: PageResp<MutableList<TrainPlan>>): PageResp<MutableList<TrainPlan>> {
        val objects = t.objects!!
        return PageResp(t.courseTotalNum, t.p, t.sincetime, t.total_count, t.totalpage, false, objects)
    }
}
