/*
 * Holds one course entry: its names and ids, image set, type, learning plan and progress counts,
 * with several loosely typed fields declared as Any.
 */
package com.dravivex.train.basesdk.entity

/**
 * As a data class, it derives equals, hashCode, toString and copy from every field listed here.
 */
data class Course(
    val achievement: String?,
    val chapterNum: Int,
    val courseChannel: Any,
    val courseId: String?,
    val courseImgBase: CourseImgBase,
    val courseImgUrl: String?,
    val courseName: String?,
    val courseRecordId: Any,
    val courseType: Int,
    val courseTypeEnum: CourseTypeEnum,
    val credit: Any,
    val curriculumType: String?,
    val examResultEnum: Any,
    val learningDuration: Any,
    val learningPlanId: Long?,
    val learningPlanName: String?,
    val percentage: Any,
    val planTypeEnum: Any,
    val startLearnTime: Any,
    val studyNum: Int,
    val tabSource: Int
)
