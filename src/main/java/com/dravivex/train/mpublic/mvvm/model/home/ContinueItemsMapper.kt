/*
 * Builds the "继续学习" section of the home list from a continue-learning page. It adds a type-5 title
 * item, then one type-4 item per record, or a single type-6 item with no plan when the page has
 * none. Its result is the third stream that TrainHomeZipper joins.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mpublic.mvvm.model.entity.Train
import com.dravivex.train.mpublic.mvvm.model.entity.TrainContinue
import com.dravivex.train.mpublic.mvvm.model.entity.TrainMultipleItem
import com.dravivex.train.mpublic.mvvm.model.entity.TrainPlan

import io.reactivex.rxjava3.functions.Function

object ContinueItemsMapper : Function<PageResp<List<TrainContinue>>, MutableList<TrainMultipleItem>> {
    override fun apply(t: PageResp<List<TrainContinue>>): MutableList<TrainMultipleItem> {
        val items = mutableListOf<TrainMultipleItem>()

        //塞入培训分类标题
        items.add(TrainMultipleItem(5, Train("继续学习", 3)))

        // A null objects list is treated as an empty one.
        val objects = t.objects.orEmpty()
        if (objects.isNotEmpty()) {
            objects.forEach {
                val item = TrainMultipleItem(4, it)
                items.add(item)
            }
        } else {
            // Example: an empty or null objects list yields exactly two items, the title and this
            // type-6 placeholder.
            val item = TrainMultipleItem(6, null as TrainPlan?)
            items.add(item)
        }
        return items
    }
}
