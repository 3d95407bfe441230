/*
 * Holds a single read-only Boolean result under the field name data.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

data class CourseClockInBean(
    val data: Boolean
)
