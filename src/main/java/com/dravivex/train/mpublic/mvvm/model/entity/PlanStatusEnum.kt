package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * @Description: 学习计划枚举,状态
 */
data class PlanStatusEnum(
    val displayName: String,
    val value: Int
)
