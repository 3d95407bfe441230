/*
 * Holds one online course learning record, combining course, plan, exam-result and progress
 * values; only gxRecord is mutable.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * percentage and studyNum are typed Any, so their type is not fixed; gxRecord is a nullable var,
 * so it may stay unset or change after construction.
 */
data class OnlineRecord(
    val achievement: String,
    val chapterNum: Int,
    val courseChannel: Int,
    val courseId: String?,
    val courseImgBase: CourseImgBase?,
    val courseImgUrl: String,
    val courseName: String?,
    val courseRecordId: String,
    val courseType: Int,
    val courseTypeEnum: CourseTypeEnum?,
    val credit: Double,
    val curriculumType: String,
    val examResultEnum: ExamResultEnum?,
    val learningDuration: Int,
    val learningPlanId: String,
    val learningPlanName: String?,
    val percentage: Any,
    val planTypeEnum: PlanTypeEnum?,
    val startLearnTime: Long,
    val studyNum: Any,
    val tabSource: Int,
    /**
     *  true=国新办，false=不是国新办
     */
    var gxRecord: Boolean?
)
