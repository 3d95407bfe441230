/*
 * Holds one recent training plan entry. Every String field may be null, while the three Long times
 * and status are required.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class LatelyTrainPlanBean(
    val address: String?,
    val courseName: String?,
    val lecturerName: String?,
    val planId: String?,
    val planName: String?,
    val startTime: Long,
    val endTime: Long,
    val status: Int,
    val trainTime: Long,
    val gxRecord: Boolean?,
    val subsidy: Boolean?
)
