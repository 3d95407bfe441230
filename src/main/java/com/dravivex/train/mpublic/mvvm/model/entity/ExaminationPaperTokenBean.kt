/*
 * Carries the token data for taking one examination paper, linking paper, exam plan and makeup
 * arrangement with timing and status.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

import com.dravivex.train.basesdk.entity.StatusEnum

/**
 * Every field is nullable, so callers must check each before use.
 */
data class ExaminationPaperTokenBean(
        val paperId: String?,//试卷Id
        val tokenUuid:String?,
        val matchCondition:String?,
        val examId:String?,/*考试计划Id*/
        val makeupExam:String?,//补考考场方案Id
        val examStartTime: Long?,/*考试开始时间*/
        val examEndTime:Long?,/*考试结束时间*/
        val examCondition: StatusEnum?,
        val examStatus: StatusEnum?/*考试状态*/
)
