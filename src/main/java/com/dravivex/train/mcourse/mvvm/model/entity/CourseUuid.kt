package com.dravivex.train.mcourse.mvvm.model.entity

import com.dravivex.train.basesdk.entity.StatusEnum

/**
 * @param matchCondition 匹配条件
 * @param makeupExam 是否补考
 * @param examCondition 考试条件
 * @param examStatus 考试状态
 */
data class CourseUuid(
    val paperId:String?,
    val tokenUuid:String?,
    val matchCondition:String?,
    val examId:String?,
    val makeupExam:String?,
    val examStartTime:Long?,
    val examEndTime:Long?,
    val examCondition:StatusEnum?,
    val examStatus:StatusEnum?
)
