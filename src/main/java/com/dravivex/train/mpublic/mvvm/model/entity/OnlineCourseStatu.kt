/*
 * Immutable display-name and integer-value pair, with the same fields as CourseStatusEnum.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class OnlineCourseStatu(

    val displayName: String,
    val value: Int
)
