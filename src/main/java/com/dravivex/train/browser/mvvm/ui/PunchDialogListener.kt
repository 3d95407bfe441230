/*
 * Logs an analytics event each time the random punch dialog is shown, tagged with the info's
 * channel id.
 */
package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.AnalyticsEvent
import com.dravivex.train.EventTracker
import com.dravivex.train.basesdk.util.registerSuperProperties
import com.dravivex.train.browser.mvvm.model.entity.Info
import com.dravivex.train.commonview.dialog.base.BaseDialog

/**
 * 打卡弹窗 显示事件
 */
internal class PunchDialogListener(lastClickTime: Long, private val handler: JsMessageHandler, private val info: Info) : BaseDialog.OnShowListener {

    /**
     * Builds the same {info={channelId=...}} map as the message handler, with a missing id sent as
     * empty, but logs it under its own event name once the dialog is visible.
     */
    override fun onShow(dialog: BaseDialog) {
        //打卡弹窗显示 埋点
        val event = mutableMapOf<String, Any>()
        val eventProperty = mutableMapOf<String, String>()
        eventProperty["channelId"] = info.channelId ?: ""
        event["info"] = eventProperty
        //埋点
        registerSuperProperties(event)
        EventTracker.logEvent(AnalyticsEvent(handler.fragment.requireActivity(), "h5RandomPunchDialogShow", event))
    }

}
