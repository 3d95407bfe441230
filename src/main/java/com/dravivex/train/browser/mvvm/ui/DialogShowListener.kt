/*
 * On each show of the dialog, records an analytics event: the page's channel id is wrapped in a
 * nested info map, registered as super properties, then logged as h5RandomPunchDialogShow.
 */
package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.AnalyticsEvent
import com.dravivex.train.EventTracker
import com.dravivex.train.basesdk.util.registerSuperProperties
import com.dravivex.train.browser.mvvm.model.entity.Info
import com.dravivex.train.commonview.dialog.base.BaseDialog

/**
 * 随机打卡弹窗的显示监听，负责上报埋点事件。
 *
 * @param startTime    打卡开始时间（未使用）。
 * @property handler   当前 Fragment 的桥接对象。
 * @property info      打卡请求参数信息。
 */
class DialogShowListener(
    startTime: Long,
    private val handler: JsMessageHandler,
    private val info: Info,
) : BaseDialog.OnShowListener {
    override fun onShow(dialog: BaseDialog?) {
        // A null channelId is sent as an empty string, and the same map is used both for the super
        // properties and the event.
        val map = mutableMapOf("info" to mutableMapOf("channelId" to (info.channelId ?: "")))
        registerSuperProperties(map)
        EventTracker.logEvent(
            AnalyticsEvent(handler.fragment.requireActivity(), "h5RandomPunchDialogShow", map),
        )
    }
}
