package com.dravivex.train.browser.mvvm.model.entity

/**
 * Only index, courseType and tabSource are non-null. gxRecord is the one var, so changing it
 * alters equals and hashCode after construction.
 */
data class Info(
    val index: Int,
    val list: List<Attachment>?,
    val filename: String?,
    val filename_ext: String?,
    val url: String?,//签到地址
    val punchNo: String?,//签到码
    val channelId: String?,//视频id
    val planCourseId: String?,//课程id
    val coursewareId: String?,
    val runchType: Int?,//签到类型
    val courseId: String?,//C端课程
    val courseType: Int,//课程类型
    val tabSource: Int,
    val learningPlanId: String?,//学习计划Id
    val learnPlanName: String?,//学习计划名称
    val curriculumType: String?,//套餐Id
    val faceRecognition: Boolean?,//是否需要人脸识别
    val faceType: Int?,//人脸识别方式
    val punchType: Int?,//打卡方式
    val recordId: Long?,//签到任务ID
    var gxRecord: Boolean?,//是否有多个签到任务
    val title:String?,//签到标题
    val content:String? ,//签到内容
    val finish:Boolean? //签到任务是否结束
)
