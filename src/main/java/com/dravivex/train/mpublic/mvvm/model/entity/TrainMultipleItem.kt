/*
 * Wraps one row of a multi-type list. The itemType, exposed through MultiItemEntity, names the row
 * kind, and each secondary constructor also attaches one payload. Only that payload's field is
 * filled; train and trainPlan stay null otherwise, and reading an unset lateinit field throws.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class TrainMultipleItem(itemType: Int) : MultiItemEntity {
    companion object {
        /**
         * Row kinds are 1 to 8; nothing here checks that a payload fits its type.
         */
        const val ONLINE = 1
        const val OFFLINE = 2
        const val OFFLINE_EMPTY = 3
        const val LEARN = 4
        const val HEAD = 5
        const val LEARN_EMPTY = 6
        const val TRAIN_PLAN = 7
        const val TITLE = 8
    }

    constructor(itemType: Int, train: Train) : this(itemType) {
        // Reassigned here as well; the primary constructor already sets the same value.
        this.itemType = itemType
        this.train = train
    }

    /**
     * Accepts a null plan, which leaves trainPlan null.
     */
    constructor(itemType: Int, train: TrainPlan?) : this(itemType) {
        this.itemType = itemType
        this.trainPlan = train
    }

    constructor(itemType: Int, train: TrainOnline) : this(itemType) {
        this.itemType = itemType
        this.trainOnline = train
    }

    constructor(itemType: Int, train: TrainContinue) : this(itemType) {
        this.itemType = itemType
        this.trainContinue = train
    }


    // The single-argument constructor keeps the item type it was given.
    override var itemType: Int = itemType

    var train: Train? = null
    /**
     * Only the TrainContinue constructor sets this, so read it only from items built that way.
     */
    lateinit var trainContinue: TrainContinue
    lateinit var trainOnline: TrainOnline
    var trainPlan: TrainPlan? = null


}
