package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * @Description: 学习计划枚举,计划类型
 */
data class PlanTypeEnum(
    val displayName: String,
    val value: Int
)
