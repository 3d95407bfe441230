package com.dravivex.train.mcourse.mvvm.model.entity

/**
 * @Description: class of LivePlanLivingBean
 */

data class LivePlanLivingBean(
        val coverUrl: String?, /*直播封面*/
        val introduce: String?, /* 直播介绍*/
        val planId: String?,      /*直播id*/
        val planName: String?,    /*直播名称*/
        val channelId: String?,   /*直播channelId*/
        val subsidy: Boolean?,   /* 是否有补贴*/
        val gxRecord: Boolean?, /*是否有广新记录*/
        val courseId: String?, /* 是否有关联课程, 没有为null*/
        val courseName: String?, /* 课程名称*/
        val startTime:Long?, /* 开始时间*/
        val endTime:Long?, /* 结束时间*/
        val lecturerName:String?, /* 讲师姓名*/
        val lecturerImg:String?,
        val classHour:Int      /*学时*/
)
