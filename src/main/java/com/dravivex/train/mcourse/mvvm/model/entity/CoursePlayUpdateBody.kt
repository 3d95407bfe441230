package com.dravivex.train.mcourse.mvvm.model.entity

/**
 * @param behaviour 学习行为
 * @param studyChannelEnum 学习渠道枚举
 */
data class CoursePlayUpdateBody(
    val recordId:Long,
    val channelId:String,
    val channelType:Int,
    val courseId:String,
    val coursewareId:String,
    val currentDuration:Long,
    val equipmentType:Int,
    val timestamp:Long,
    val gxCourseCode:String? = null,
    val multiple:Float,
    val durationByRecordId:Long?,
    val action:String,

    val behaviour:String? = null,
    val studyChannelEnum:String? = null
)
