/*
 * Holds one training plan's fields as an immutable value, with status and progress as enum types
 * and only endTime, planImgBase and trainCategoryName allowed to be null.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * As a data class, equality and copy() cover every property; Any-typed ones still reject null.
 */
data class TrainOnline(
    val allClassHourse: Double,
    val companyId: String,
    val courseList: Any,
    val courseNum: String,
    val creatBy: String,
    val desc: String,
    val endLifeCycle: Any,
    val endTime: Long?,
    val id: String,
    val joinStr: String,
    val planImgBase: PlanImgBase?,
    val planName: String,
    val planNo: String,
    val planStatus: Any,
    val planStatusEnum: PlanStatusEnum,
    val planType: Any,
    val progressEnum: ProgressEnum,
    val qiniuUrl: String,
    val startLifeCycle: Any,
    val startTime: Long,
    val trainCategoryName: String?,
    val trainIntroduce: String,
    val updateBy: String,
    val updateTime: Any,
    val userId: String
)
