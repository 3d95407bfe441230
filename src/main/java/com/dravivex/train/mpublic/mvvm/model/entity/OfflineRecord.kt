package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * 线下班实体
 */
data class OfflineRecord(
        val trainCourseName: String?, // 课程名称
        val lecturerName: String?, // 讲师
        val address: String?, // 上课地点
        val endTime: Long, // 结课时间
        val startTime: Long, // 开课
        val trainPlanName: String?, // 名称
        val examResultEnum: ExamResultEnum?
)
