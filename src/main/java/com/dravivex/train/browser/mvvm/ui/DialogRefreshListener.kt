package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.commonview.dialog.base.BaseDialog

/**
 * 弹窗显示时触发的回调，将 Fragment 的打卡标记置为 true。
 *
 * @property handler 当前 Fragment 的桥接对象。
 */
class DialogRefreshListener(
    private val handler: JsMessageHandler,
) : BaseDialog.OnShowListener {
    override fun onShow(dialog: BaseDialog?) {
        // Marks the punch as pending as soon as the dialog appears, before any button is pressed.
        handler.fragment.isSubmitting = true
    }
}
