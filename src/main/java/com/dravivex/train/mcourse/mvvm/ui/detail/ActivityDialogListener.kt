/*
 * Dialog button listener: confirm asks CourseDetailListActivity to request the learning plan for
 * the held activity, and cancel dismisses the held builder rather than the dialog passed in.
 */
package com.dravivex.train.mcourse.mvvm.ui.detail

import com.dravivex.train.DialogButtonListener
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog

class ActivityDialogListener(
    private val builder: MessageDialog.Builder,
    private val activity: CourseDetailListActivity
) : DialogButtonListener {
    override fun onConfirm(dialog: BaseDialog?) {
        CourseDetailListActivity.requestLearningPlan(activity)
    }

    override fun onCancel(dialog: BaseDialog?) {
        // A null dialog leaves the builder open.
        if (dialog != null) {
            builder.dismiss()
        }
    }
}
