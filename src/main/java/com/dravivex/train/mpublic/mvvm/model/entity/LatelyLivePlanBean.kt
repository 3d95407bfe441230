/*
 * Holds one recent live plan entry with three required Long time fields; courseId is the only
 * required String.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class LatelyLivePlanBean(
    val lecturerImg: String?,
    val lecturerName: String?,
    val liveTime: Long,
    val planId: String?,
    val planName: String?,
    val startTime: Long,
    val endTime: Long,
    val channelId: String?,
    val gxRecord: Boolean?,
    val subsidy: Boolean?,
    val courseId: String,//课程id
    val status: Int?
)
