/*
 * Same label and value pairing as CourseType, but displayName may be null.
 */
package com.dravivex.train.basesdk.entity

data class CourseTypeEnum(
        val displayName: String?,
        val value: Int
)
