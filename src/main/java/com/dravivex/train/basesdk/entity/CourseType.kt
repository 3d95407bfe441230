/*
 * Pairs a display label with the integer value it stands for.
 */
package com.dravivex.train.basesdk.entity

data class CourseType(
        val displayName: String,
        val value: Int
)
