/*
 * Holds one course's learning-progress data as immutable fields; as a data class it takes
 * equality, hashing and copy() from all fifteen fields.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

/**
 * Only courseType and tabSource cannot be null; every other field may be absent.
 */
data class ProceedLearningBean(
    val channelId: String?,
    val courseId: String?,
    val courseName: String?,
    val introduce: String?,
    val learnSource: Int?,
    val percentage: Float?,
    val planId: String?,
    val subsidy: Boolean?,//是否有补贴
    val willEnd: Boolean?,
    val coverUrl: String?,
    val gxRecord: Boolean?,
    val courseType: Int,//课程类型
    val tabSource: Int,//标签来源
    val curriculumType: String?,
    val courseSectionNum: Int?,//课时数
)
