/*
 * Holds one practice record as a read-only data class; the paper ids, the score and the status
 * enums may be null.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

import com.dravivex.train.basesdk.entity.StatusEnum

/**
 * makeupExam and paperResultState are typed Any, so callers must type-check them before use.
 */
data class CourseDetailPractice(

    val coverUrl: String,
    val coverUrlBase: CoverUrlBase,

    val latestPracticeScore: Int,
    val makeupExam: Any,

    val paperId: String?,

    val paperResultState: Any,
    val paperResultStateEnum: StatusEnum?,

    val examResultEnum: StatusEnum?,
    val practiceCaseEnum: StatusEnum?,

    val remark: String,
    val score: Int?,
    val title: String,
    val waitingReview: Boolean,
    val paperRecordId: String?
)
