/*
 * Immutable data class holding one training plan's details, schedule, sign-up settings and status,
 * with equals, hashCode and copy generated from every constructor property.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * Several sign-up fields are typed Any, so callers must cast them before use, and nullable fields
 * need null checks.
 */
data class TrainPlan(
    val actualJoinNum: Int?,
    val classHour: Double,
    val courseNum: Int,
    val credit: Int,
    val desc: String,
    val examRequired: Boolean?,
    val isSignUpJoin: Any,
    val joinLimitNum: Any,
    val registrationTime: Any,
    val signUpRequired: Boolean,
    val signupEndTime: String?,
    val signupOpenState: Any,
    val signupStartTime: String,
    val trainCategoryName: String?,
    val trainIntroduce: String,
    val trainPlanEndTime: Long,
    val trainPlanId: String,
    val trainPlanName: String,
    val trainPlanStartTime: Long,
    val trainPlanstatus: Int,
    val trainPlanstatusEnum: TrainPlanstatusEnum,
    val type: Int
)
