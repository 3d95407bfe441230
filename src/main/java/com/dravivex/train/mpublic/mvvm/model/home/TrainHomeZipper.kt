/*
 * Joins the three home sections into one TrainBean: a type-8 placeholder first, then the plan,
 * online and continue items in that order.
 */
package com.dravivex.train.mpublic.mvvm.model.home

import com.dravivex.train.mpublic.mvvm.model.entity.TrainBean
import com.dravivex.train.mpublic.mvvm.model.entity.TrainMultipleItem
import com.dravivex.train.mpublic.mvvm.model.entity.TrainPlan

import io.reactivex.rxjava3.functions.Function3

object TrainHomeZipper : Function3<MutableList<TrainMultipleItem>, MutableList<TrainMultipleItem>, MutableList<TrainMultipleItem>, TrainBean> {

    override fun apply(t1: MutableList<TrainMultipleItem>, t2: MutableList<TrainMultipleItem>, t3: MutableList<TrainMultipleItem>): TrainBean {
        val items = mutableListOf<TrainMultipleItem>()

        //塞入占位item
        items.add(TrainMultipleItem(8, null as TrainPlan?))

        items.addAll(t1)
        items.addAll(t2)
        items.addAll(t3)

        // t3 includes its title item, so 9 continue records give 10 items and hasMore 2, while 8
        // records give 9 items and 1; an empty page gives 2 items and 1.
        val hasMore: Int = if (t3.size < 10) 1 else 2

        return TrainBean(items, hasMore)
    }
}
