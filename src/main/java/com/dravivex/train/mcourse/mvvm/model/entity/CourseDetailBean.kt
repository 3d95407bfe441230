/*
 * Gathers a course's detail fields into one value whose equality, hashing and copy come from every
 * constructor property.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

/**
 * Only fastForward and percentage are var and can be changed in place; classHour is the one field
 * that may be null.
 */
data class CourseDetailBean(
    val canDownload: Int,
    val channelId: String,
    val channelType: Int,
    val classHour: Double?,
    val courseChannel: Int,
    val curriculumType: String,
    val desc: String,
    var fastForward: Boolean,
    val id: String,
    val learnPlanCourseId: String,
    val learnStartDate: Long,
    var percentage: Int, //学习进度
    val randomPunch: Boolean,
    val resetStudy: Boolean,
    val studyNum: Int,
    val trainCourseName: String,
    val courseTotalDuration: Int,
    val goBack: Boolean,
    val multipleSpeed: Boolean,
    val isOrder: Boolean,
    val playAudio: Boolean,
    val backgroundPlayback: Boolean,
    val gxRecord: Boolean,
    val planStatus: Int
)
