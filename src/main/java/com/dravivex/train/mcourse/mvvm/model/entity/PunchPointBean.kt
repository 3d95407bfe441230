/*
 * Describes one punch point of a courseware; only hasPunchSuccess can be changed, and because it
 * is a constructor property, changing it also changes equals() and hashCode().
 */
package com.dravivex.train.mcourse.mvvm.model.entity

import com.dravivex.train.basesdk.entity.StatusEnum

data class PunchPointBean(
    val coursewareId: String,
    val duration: Int,
    val gxPunchPoint: Int,
    val hasFace: Boolean,
    val hasPunch: Boolean,
    var hasPunchSuccess: Boolean,//是否打卡成功
    val punchNo: String,
    val punchPoint: Int,
    val punchType: StatusEnum
)
