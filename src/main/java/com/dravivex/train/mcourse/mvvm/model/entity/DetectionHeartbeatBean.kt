package com.dravivex.train.mcourse.mvvm.model.entity

/**
 * @Description: class of DetectionHeartbeatBean
 */

data class DetectionHeartbeatBean(
        val punchTheClock: Boolean?,     /* 是否开启打卡 true 开启打卡 */
        val faceRecognition: Boolean? /*是否开启面部识别 true 开启面部识别 */
)
