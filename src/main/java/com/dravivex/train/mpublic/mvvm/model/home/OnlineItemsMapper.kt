/*
 * Builds the "线上学习" section of the home list: a type-5 title item, then a type-1 item for the
 * first course only.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import com.dravivex.train.mpublic.mvvm.model.entity.Train
import com.dravivex.train.mpublic.mvvm.model.entity.TrainMultipleItem
import com.dravivex.train.mpublic.mvvm.model.entity.TrainOnline

import io.reactivex.rxjava3.functions.Function

object OnlineItemsMapper : Function<List<TrainOnline>, MutableList<TrainMultipleItem>> {
    override fun apply(t: List<TrainOnline>): MutableList<TrainMultipleItem> {
        val items = mutableListOf<TrainMultipleItem>()

        //塞入培训分类标题
        if (t.isNotEmpty()) {
            val title = TrainMultipleItem(5, Train("线上学习", 2))

            val online = t[0]
            val ta = TrainMultipleItem(1, online)
            items.add(title)
            items.add(ta)
        }
        return items
    }
}
