/*
 * Handles the close of the dialog held in the fragment's blockPuzzleDialog. It clears that
 * reference, submits the punch through punchClock and logs h5RandomPunchDialogDismiss with the
 * channel id and the click flag. Unlike RandomPunchConfirmListener it does not dismiss the dialog
 * itself, ignores the string argument, and passes true as punchClock's tenth argument.
 */
package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.AnalyticsEvent
import com.dravivex.train.EventTracker
import com.dravivex.train.basesdk.util.registerSuperProperties
import com.dravivex.train.browser.mvvm.model.entity.Info
import com.dravivex.train.commonview.dialog.base.BaseDialog

/**
 * 随机打卡弹窗关闭时的回调，发起打卡并上报埋点事件。
 *
 * @property startTime 打卡开始时间。
 * @property handler   当前 Fragment 的桥接对象。
 * @property info      打卡请求参数信息。
 */
class RandomPunchSkipListener(
    private val startTime: Long,
    private val handler: JsMessageHandler,
    private val info: Info,
) : (Boolean, BaseDialog?, String) -> Unit {

    /**
     * @param isClick 是否由点击触发。
     * @param dialog  弹窗实例。
     * @param extra   未使用。
     */
    override fun invoke(isClick: Boolean, dialog: BaseDialog?, extra: String) {
        handler.fragment.blockPuzzleDialog = null
        // Argument defaults match the confirm path: face type 2, empty punch number, punch type 0
        // and record id 0 when the Info fields are null.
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
            true,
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
