package com.dravivex.train.mcourse.mvvm.model.entity

import com.dravivex.train.PickerViewData
import com.dravivex.train.basesdk.entity.StatusEnum

/**
 * @Description 当前用户的场景打卡信息
 */
data class SceneClockInInfoBean(
    val id: String,//课程表ID
    val courseName: String,//课程名称
    val courseStartTime: Long? = null,//上课时间 十位时间戳
    val courseEndTime: Long? = null,//下课时间 十位时间戳
    val inSignedStartTime: Int,//签到时间 -分钟
    val inSignedEndTime: Int,//签到时间 +分钟
    val outSignedStartTime: Int,//签退时间 -分钟
    val outSignedEndTime: Int,//签退时间 +分钟
    var signed: Boolean,//是否签到
    var signInTime: Long? = null,
    var signOffTime: Long? = null,
    val openOutSigned: Boolean,//是否开启签退设置
    val inSignedStatusEnum: StatusEnum? = null,
    val outSignedStatusEnum: StatusEnum? = null,
) : PickerViewData {
    /**
     * The picker shows each entry by course name alone, so two schedule entries with the same name
     * appear as identical rows and differ only by id.
     */
    override fun getPickerViewText(): String = courseName
}
