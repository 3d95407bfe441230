/*
 * Wraps a replaceable list of CourseMultipleItem entries in one data holder.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

data class CourseBean(
    var list: List<CourseMultipleItem>
)
