/*
 * Holds four nullable image strings for a course, three sizes plus a source.
 */
package com.dravivex.train.basesdk.entity

data class CourseImgBase(
    val big: String?,
    val middle: String?,
    val small: String?,
    val src: String?
)
