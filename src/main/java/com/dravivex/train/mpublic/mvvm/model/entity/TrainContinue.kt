/*
 * A data class holding one course of a learning plan, with course details, image data, dates and
 * study progress; all of it is set in the constructor and never changes.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * Only credit may be null; classHour, endTime, id and startTime are typed Any, so readers must
 * check their runtime type.
 */
data class TrainContinue(
    val chapterNum: Int,
    val classHour: Any,
    val courseChannel: Int,
    val courseDesc: String,
    val courseId: String,
    val courseImgBase: CourseImgBase,
    val courseImgUrl: String,
    val courseName: String,
    val courseNum: String,
    val courseRemark: String,
    val courseType: Int,
    val credit: Int?,
    val curriculumType: String,
    val desc: String,
    val download: Boolean,
    val endTime: Any,
    val id: Any,
    val learningPlanCourseId: String,
    val learningPlanId: Long,
    val percentage: Int,
    val planName: String,
    val qiniuKey: String,
    val startTime: Any,
    val studyNum: Int,
    val studyStatus: Int,
    val studyStatusEnum: StudyStatusEnum,
    val tabSource: Int
)
