/*
 * Models one row of a sectioned home-page list: a header with a chosen type, or a content row
 * wrapping one recent online-learning, live-course or offline-training plan. Each secondary
 * constructor sets the type and the matching plan together.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

import com.chad.library.adapter.base.entity.SectionEntity

class HomePageMultipleItem(override val isHeader: Boolean) : SectionEntity {

    /**
     * Stays 4 unless a constructor changes it, and 4 equals ITEM_ONLINE_LEARN.
     */
    var type: Int = 4 // 默认种类

    /*近期在线学习计划*/
    var latelyLearnPlanBean: LatelyLearnPlanBean? = null
    /*近期线下培训计划*/
    var latelyTrainPlanBean: LatelyTrainPlanBean? = null
    /*近期直播课程计划*/
    var latelyLivePlanBean: LatelyLivePlanBean? = null

    // 头部条目，type 为传入的种类
    constructor(itemType: Int) : this(true) {
        this.type = itemType
    }

    constructor(latelyLearnPlanBean: LatelyLearnPlanBean) : this(false) {
        this.type = ITEM_ONLINE_LEARN
        this.latelyLearnPlanBean = latelyLearnPlanBean
    }

    constructor(latelyLivePlanBean: LatelyLivePlanBean) : this(false) {
        this.type = ITEM_LIVE_COURSE
        this.latelyLivePlanBean = latelyLivePlanBean
    }

    constructor(latelyTrainPlanBean: LatelyTrainPlanBean) : this(false) {
        this.type = ITEM_OFFLINE_TRAIN
        this.latelyTrainPlanBean = latelyTrainPlanBean
    }

    companion object {
        const val ITEM_ONLINE_LEARN = 0x04
        const val ITEM_OFFLINE_TRAIN = 0x08
        const val ITEM_LIVE_COURSE = 0x10
    }

    /**
     * Headers always report -99, so a header built with ITEM_LIVE_COURSE (16) still yields -99
     * while type holds 16.
     */
    override val itemType: Int
        get() = if (isHeader) -99 else type
}
