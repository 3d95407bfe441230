/*
 * Wraps one of several course models as a typed item for a multi-type list adapter; each secondary
 * constructor fills one model field and leaves the others null.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

import com.chad.library.adapter.base.entity.MultiItemEntity

class CourseMultipleItem(override var itemType: Int) : MultiItemEntity {
    var course: Course? =null
    var courseDetailInfo: CourseDetailInfo? =null
    var practice: CourseDetailPractice? =null
    var exmination: CourseDetailPractice? =null
    constructor(itemType: Int, course: Course) : this(itemType){
        this.course = course
        this.itemType = itemType
    }
    constructor(itemType: Int, courseDetailPractice: CourseDetailPractice) : this(itemType){
        // Type 1 (PRACTICE) fills practice; any other type, including 2, fills exmination.
        if(itemType==1)this.practice = courseDetailPractice
        else this.exmination = courseDetailPractice
        this.itemType = itemType
    }
    constructor(itemType: Int, courseDetailInfo: CourseDetailInfo) : this(itemType){
        this.courseDetailInfo = courseDetailInfo
        this.itemType = itemType
    }
    companion object{
        /**
         * Item type codes; no constructor checks its itemType against them.
         */
        const val PRACTICE = 1
        const val EXAMINATION = 2
        const val ACCESSORY = 3
        const val HEAD = 4

    }
}
