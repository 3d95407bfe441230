/*
 * Base fragment that skips component injection, reports the shared training route and closes any
 * loading dialog when its view is destroyed.
 */
package com.dravivex.train.basesdk.base

import com.eltafen.common.architecture.base.BaseFragment
import com.dravivex.train.AppComponent
import com.dravivex.train.analytics.base.IAnalytics
import com.dravivex.train.commonview.dialog.base.BaseDialog

abstract class BaseTrainFragment : BaseFragment(), IAnalytics {

    var loadingDialog: BaseDialog? = null

    override fun injectComponent(appComponent: AppComponent) {
    }

    override fun onDestroyView() {
        // Closes and drops the dialog before the base class's view teardown runs.
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    override fun pageRoute(): String = "job-training"

}
