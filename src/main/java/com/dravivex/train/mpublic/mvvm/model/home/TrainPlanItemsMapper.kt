/*
 * Builds the "线下培训" section: a type-5 title item, then a type-2 item for the first plan only, or a
 * type-3 item with no plan when the list is empty.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import com.dravivex.train.mpublic.mvvm.model.entity.Train
import com.dravivex.train.mpublic.mvvm.model.entity.TrainMultipleItem
import com.dravivex.train.mpublic.mvvm.model.entity.TrainPlan

import io.reactivex.rxjava3.functions.Function

object TrainPlanItemsMapper : Function<List<TrainPlan>, MutableList<TrainMultipleItem>> {
    override fun apply(t: List<TrainPlan>): MutableList<TrainMultipleItem> {
        val items = mutableListOf<TrainMultipleItem>()

        //塞入培训分类标题
        items.add(TrainMultipleItem(5, Train("线下培训", 1)))

        if (t.isNotEmpty()) {
            items.add(TrainMultipleItem(2, t[0]))
        } else {
            items.add(TrainMultipleItem(3, null as TrainPlan?))
        }
        return items
    }
}
