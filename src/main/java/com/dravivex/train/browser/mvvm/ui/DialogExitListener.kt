/*
 * Confirm callback that finishes the fragment's host activity when pressed; requireActivity needs
 * the fragment to be attached at that moment.
 */
package com.dravivex.train.browser.mvvm.ui

import com.dravivex.train.DialogButtonListener
import com.dravivex.train.commonview.dialog.base.BaseDialog

/**
 * 弹窗的确认回调，用于结束当前页面。
 *
 * @property handler 当前 Fragment 的桥接对象。
 */
class DialogExitListener(
    private val handler: JsMessageHandler,
) : DialogButtonListener {
    override fun onConfirm(dialog: BaseDialog?) {
        handler.fragment.requireActivity().finish()
    }
}
