/*
 * Starts a one-shot timer when a message dialog is shown; gxRecord decides how long it waits and
 * what it does.
 */
package com.dravivex.train.browser.mvvm.ui

import androidx.lifecycle.Lifecycle
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.basesdk.util.trainAutoDispose
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * 国信 自动关闭 弹窗
 */
internal class AutoCloseDialogListener(
        private val builder: MessageDialog.Builder,
        private val fragment: TrainWebViewFragment,
        title: String,
        content: String,
        private val gxRecord: Boolean?) : BaseDialog.OnShowListener {

    override fun scheduleAutoClose(dialog: BaseDialog) {
        // An explicit true waits 3 seconds, then finishes the hosting activity. False or null
        // waits 10 seconds, then dismisses the fragment's current message dialog.
        if (gxRecord == true) {
            // trainAutoDispose ties the subscription to the builder with ON_PAUSE as its end
            // event.
            Observable.timer(3, TimeUnit.SECONDS)
                    .compose(RxUtil.rxSchedulerHelper<Long>())
                    .trainAutoDispose(builder, Lifecycle.Event.ON_PAUSE).subscribe {
                        //关闭页面
                        if (fragment.isAdded) {
                            // The isAdded check comes first because requireActivity throws once
                            // the fragment is detached.
                            fragment.requireActivity().finish()

                        }
                    }
        } else {
            // If getMessageDialogOf returns null, nothing is dismissed.
            Observable.timer(10, TimeUnit.SECONDS)
                    .compose(RxUtil.rxSchedulerHelper<Long>())
                    .trainAutoDispose(builder, Lifecycle.Event.ON_PAUSE).subscribe {
                        //关闭弹窗
                        fragment.getMessageDialogOf()?.dismiss()
                    }
        }
    }
}
