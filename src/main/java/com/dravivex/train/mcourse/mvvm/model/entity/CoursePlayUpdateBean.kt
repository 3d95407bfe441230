/*
 * Immutable playback update: effective duration, timestamp, and pass, finished and plan-over
 * flags.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

data class CoursePlayUpdateBean(
    val coursewareId: String,
    val effectiveDuration: Long,
    val timestamp: Long,
    val isPass: Boolean,
    val finished: Boolean,
    val planOver: Boolean,
)
