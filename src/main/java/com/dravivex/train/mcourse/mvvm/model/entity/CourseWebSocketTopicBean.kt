package com.dravivex.train.mcourse.mvvm.model.entity

/**
 * @param onlineTopic 在线主题
 */
data class CourseWebSocketTopicBean(val onlineTopic:String? = null)
