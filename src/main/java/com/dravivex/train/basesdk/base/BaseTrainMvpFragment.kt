/*
 * MVP base fragment that holds a loading dialog and a pending-request counter, and closes the
 * dialog when its view is torn down.
 */
package com.dravivex.train.basesdk.base

import com.eltafen.common.mvp.BaseMvpFragment
import com.dravivex.train.Presenter
import com.dravivex.train.analytics.base.IAnalytics
import com.dravivex.train.commonview.dialog.base.BaseDialog

abstract class BaseTrainMvpFragment<P : Presenter> : BaseMvpFragment<P>(), IAnalytics {

    var loadingDialog: BaseDialog? = null

    protected var loadingCount = 0
    open fun dismissLoading() {
        // Dismisses only on the last pending request: a counter of 1 dismisses the dialog and
        // becomes 0, while a counter of 3 just becomes 2. The counter never goes below zero.
        if (loadingCount == 1 && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        if (loadingCount > 0) {
            loadingCount--
        }
    }

    override fun onDestroyView() {
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }


    override fun showLoading() {
        dismissLoading()
    }

    override fun pageRoute(): String = "job-training"
}
