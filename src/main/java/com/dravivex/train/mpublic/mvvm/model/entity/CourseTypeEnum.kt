/*
 * Pairs a course type's display name with its integer value.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class CourseTypeEnum(
        val displayName: String,
        val value: Int
)
