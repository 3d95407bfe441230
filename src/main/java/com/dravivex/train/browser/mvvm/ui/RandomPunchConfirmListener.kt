/*
 * Handles the close of the random punch dialog. It clears the fragment's onDemandDialog reference,
 * dismisses the dialog and submits the punch through the fragment's punchClock with the request
 * info. It then logs h5RandomPunchDialogDismiss with the channel id and whether a click closed it.
 */
package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.AnalyticsEvent
import com.dravivex.train.EventTracker
import com.dravivex.train.basesdk.util.registerSuperProperties
import com.dravivex.train.browser.mvvm.model.entity.Info
import com.dravivex.train.commonview.dialog.base.BaseDialog

/**
 * 随机打卡弹窗关闭时的回调，关闭弹窗、发起打卡并上报事件。
 *
 * @property startTime 打卡开始时间。
 * @property handler   当前 Fragment 的桥接对象。
 * @property info      打卡请求参数信息。
 */
class RandomPunchConfirmListener(
    private val startTime: Long,
    private val handler: JsMessageHandler,
    private val info: Info,
) : (Boolean, BaseDialog?) -> Unit {

    /**
     * @param isClick 是否由点击触发。
     * @param dialog  打卡弹窗实例。
     */
    override fun invoke(isClick: Boolean, dialog: BaseDialog?) {
        // Cleared before dismissing, so the fragment no longer holds this dialog once it closes.
        handler.fragment.onDemandDialog = null
        dialog?.dismiss()
     // Null Info fields get defaults here: face type 2, empty punch number, punch type 0 and
     // record id 0; faceRecognition counts only when exactly true. The tenth argument is false on
     // this path and true in RandomPunchSkipListener.
     handler.fragment.punchClock(
            isClick,
            info.courseId,
            info.coursewareId,
            info.channelId,
            info.faceType ?: 2,
            info.punchNo ?: "",
            info.punchType ?: 0,
            info.recordId ?: 0L,
            startTime,
            false,
            info.faceRecognition == true,
        )
        val map = mutableMapOf(
            "info" to mutableMapOf("channelId" to (info.channelId ?: "")),
            "isClick" to isClick,
        )
        registerSuperProperties(map)
        EventTracker.logEvent(
            AnalyticsEvent(handler.fragment.requireActivity(), "h5RandomPunchDialogDismiss", map),
        )
    }
}
