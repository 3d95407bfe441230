/*
 * Holds one recent course entry. Only courseId and courseName are required; most other text and
 * flag fields may be null.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class LatelyLearnPlanBean(
    val courseId: String,
    val courseName: String,
    val coverUrl: String?,
    val planId: String?,
    val planName: String?,
    //判断是否有补贴
    val subsidy: Boolean?,
    var progressEnum: Int,
    val courseChannel: Int,
    val courseType: Int,
    val channelType: Int,
    val channelId: String?,
    val tabSource: Int,
    val curriculumType: String?,
    val gxRecord: Boolean?
)
