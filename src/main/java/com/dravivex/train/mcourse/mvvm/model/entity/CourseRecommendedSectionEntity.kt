/*
 * Wraps either a course or a course list bean as one entry of a sectioned list; only entries built
 * from a course are items, while list-bean and empty entries count as headers.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

import com.chad.library.adapter.base.entity.SectionEntity
import com.dravivex.train.basesdk.entity.Course
import com.dravivex.train.basesdk.entity.CourseListBean

class CourseRecommendedSectionEntity : SectionEntity {

    var course:Course? = null
    var courseListBean:CourseListBean? = null
    var isMore:Boolean = false

    constructor(){}
    constructor(course:Course) : this(){
        this.course = course
    }

    /**
     * isMore is set only here; the other constructors leave it false.
     */
    constructor(courseListBean: CourseListBean,isMore:Boolean):this(){
        this.courseListBean = courseListBean
        this.isMore = isMore
    }

    // Entries without a course are section headers
    override val isHeader: Boolean get() = this.course == null

}
