package com.dravivex.train.mcourse.mvvm.model.entity

/**
 * @param percentage 课件进度
 * @param canDownload 可以下载
 * @param canJump 能跳转
 * @param currentDuration 当前时长
 * @param coursewareId 课件ID
 */
data class CoursewareProgressBean(
    val percentage:Int,
    val canDownload:Int,
    val canJump:Int,
    val currentDuration:Long,
    val coursewareId:String
)
