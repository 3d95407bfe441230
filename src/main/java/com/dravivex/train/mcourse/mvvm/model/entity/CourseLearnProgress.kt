/*
 * Holds the same progress fields as CourseDocProgress plus a timestamp; as a plain class it has no
 * generated equals, copy or toString.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

class CourseLearnProgress(
    var channelId: String,
    var channelType: Int,
    var coursewareId: String,
    var recordId: Long,
    var currentDuration: Long,//当前进度
    var percentage: Int,//百分比
    var courseChannel: String,
    var equipmentType: Int = 3,//登录设备类型
    var onlyIdentifier: Long,//浏览标识
    var gxCourseCode: String,//课程code
    var timestamp: Long//当前时间
)
