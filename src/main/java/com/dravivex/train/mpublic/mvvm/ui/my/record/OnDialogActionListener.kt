/*
 * Provides one shared dialog button listener whose confirm handler is empty, so pressing confirm
 * runs no extra code here.
 */
package com.dravivex.train.mpublic.mvvm.ui.my.record

import com.dravivex.train.DialogButtonListener
import com.dravivex.train.commonview.dialog.base.BaseDialog

internal object OnDialogActionListener : DialogButtonListener {
    override fun onConfirm(dialog: BaseDialog?) {
    }

}
