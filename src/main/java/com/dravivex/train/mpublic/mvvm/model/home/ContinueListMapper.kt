/*
 * Wraps each record of a continue-learning page in a type-4 list item and returns a new page that
 * keeps the same paging fields.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mpublic.mvvm.model.entity.TrainContinue
import com.dravivex.train.mpublic.mvvm.model.entity.TrainMultipleItem

import io.reactivex.rxjava3.functions.Function

object ContinueListMapper : Function<PageResp<List<TrainContinue>>, PageResp<MutableList<TrainMultipleItem>>> {
    override fun apply(t: PageResp<List<TrainContinue>>): PageResp<MutableList<TrainMultipleItem>> {
        val items = mutableListOf<TrainMultipleItem>()
        // A null objects list gives an empty items list, not an error.
        t.objects?.forEach {
            val item = TrainMultipleItem(4, it)
            items.add(item)
        }
        return PageResp(t.courseTotalNum, t.p, t.sincetime, t.total_count, t.totalpage, false, items)
    }
}
