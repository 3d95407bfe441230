/*
 * Holds one course group: its courses, id, name and course count.
 */
package com.dravivex.train.basesdk.entity

/**
 * courseNum is stored on its own and is not computed from courseList.
 */
data class CourseListBean(
        var courseList: List<Course>? = ArrayList(),
        var courseNum: Int = 0,
        var groupId: String? = null,
        var groupName: String? = null
)
