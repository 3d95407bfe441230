/*
 * Rebuilds an online-course page with the same paging fields and list, passing false as the sixth
 * constructor argument.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mpublic.mvvm.model.entity.TrainOnline

import io.reactivex.rxjava3.functions.Function

object OnlineListMapper : Function<PageResp<MutableList<TrainOnline>>, PageResp<MutableList<TrainOnline>>> {
    override fun apply(t: PageResp<MutableList<TrainOnline>>): PageResp<MutableList<TrainOnline>> {
        // A null objects list throws NullPointerException here, which reaches the stream as an
        // error.
        val objects = t.objects!!
        return PageResp(t.courseTotalNum, t.p, t.sincetime, t.total_count, t.totalpage, false, objects)
    }
}
