/*
 * Pairs a display name with an integer value, using data-class equality and copy.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class CourseStatusEnum(

    val displayName: String,
    val value: Int
)
