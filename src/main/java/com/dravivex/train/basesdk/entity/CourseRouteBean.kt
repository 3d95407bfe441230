/*
 * Bundles everything needed to route to a single course and decide how to open it.
 */
package com.dravivex.train.basesdk.entity

/**
 * All fields are fixed at construction except gxUserInfoBean, which may be set later; needMsg can
 * also be null.
 */
data class CourseRouteBean(
        val needRoute: Boolean,
        val courseId: String,
        val learningPlanId: String,
        val channelId: String,
        val routeMess: String?,
        val tabSource: Int,
        val courseType: Int,
        val gxRecord: Boolean,
        val studyStarted: Boolean,
        val needMsg: Boolean?,
        var gxUserInfoBean: GxUserInfoBean? = null
)
