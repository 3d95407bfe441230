/*
 * Base fragment for MVVM screens that adds page analytics, toasts and a reference-counted loading
 * dialog. Each show-loading variant builds a single WaitDialog on first use, shows it if it is
 * hidden and increments loadingCount. hideLoading decrements the count and dismisses the dialog
 * only when it reaches zero, so overlapping requests share one dialog. Cancelling the dialog
 * resets the count, and onDestroyView tears the dialog down so the next view builds a fresh one.
 */
package com.dravivex.train.basesdk.base

import androidx.annotation.StringRes
import com.eltafen.common.mvvm.BaseMvvmFragment
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.MvvmDependency
import com.dravivex.train.analytics.base.IAnalytics
import com.dravivex.train.basesdk.R
import com.dravivex.train.commonview.dialog.WaitDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.hjq.toast.ToastUtils
import javax.inject.Inject

abstract class BaseTrainMvvmFragment<VM: BaseViewModel<*>> : BaseMvvmFragment<VM>(),IAnalytics {

    /**
     * Filled by injection; reading it before injection runs throws
     * UninitializedPropertyAccessException, as with any lateinit property.
     */
    @Inject
    lateinit var pageTracker: MvvmDependency

    /**
     * Created on first show and reused until it is dismissed by hideLoading or onDestroyView, so
     * later calls keep the message and flags set at creation.
     */
    private var loadingDialog: BaseDialog? = null

    /**
     * 未结束的加载次数，归零时才关闭加载弹窗
     */
    private var loadingCount = 0

    override fun onDestroyView() {
        // The dialog is built from requireActivity(), so it is dismissed here before the view goes
        // away, and the count is cleared so a stale count cannot keep the next dialog open.
        if (loadingDialog != null && loadingDialog!!.isShowing()) {
            loadingDialog!!.dismiss()
        }

        loadingDialog = null
        loadingCount = 0

        super.onDestroyView()
    }

    /**
     * [IAnalytics]
     */
    override fun pageRoute(): String = "job-training"

    /**
     * Both overrides explicitly pick the IAnalytics default, so only pageRoute is changed for
     * subclasses.
     */
    override fun autoTrackPage(): Boolean {
        return super<IAnalytics>.autoTrackPage()
    }

    override fun parameter(): Map<String, Any>? {
      return  super<IAnalytics>.parameter()
    }

    fun showToast(message: String){
        ToastUtils.show(message)
    }

    open fun showDefaultLoading() {
        showLoading(true)
    }

    /**
     * Uses the shared default loading text, and always allows cancel on outside touch and
     * touch-modal mode.
     */
    open fun showLoading(cancelable: Boolean) {
        showLoadingWithId(R.string.view_loading, cancelable, true, true)
    }

    open fun showLoadingMessage(msg: String?) {
        showLoadingWithMessage(msg, true, true, true)
    }

    open fun showLoadingWithId(
            @StringRes id: Int,
            cancelable: Boolean,
            cancel: Boolean = true,
            touchModal: Boolean = true
    ) {
        // A dialog that already exists is not rebuilt, so a different id or different flags passed
        // while it is open have no effect.
        if (loadingDialog == null) {
            loadingDialog = WaitDialog.Builder(requireActivity())
                    .setMessage(id)
                    .setCancelable(cancelable)
                    .setCanceledOnTouchOutside(cancel)
                    .setTouchModal(touchModal)
                    .addOnCancelListener { loadingCount = 0 }
                    .create()
        }
        if (loadingDialog != null && !loadingDialog!!.isShowing()) {
            loadingDialog!!.show()
        }

        // Counted even when the dialog was already showing. For example, two shows and one hide
        // leave a count of 1, and the dialog stays up.
        loadingCount += 1
    }

    open fun showLoadingWithMessage(
            msg: String?,
            cancelable: Boolean,
            cancel: Boolean = true,
            touchModal: Boolean = true
    ) {
        // Same flow as showLoadingWithId, but with a text message; a null msg is passed through to
        // the builder unchanged.
        if (loadingDialog == null) {
            loadingDialog = WaitDialog.Builder(requireActivity())
                    .setMessage(msg)
                    .setCancelable(cancelable)
                    .setCanceledOnTouchOutside(cancel)
                    .setTouchModal(touchModal)
                    .addOnCancelListener { loadingCount = 0 }
                    .create()
        }

        if (loadingDialog != null && !loadingDialog!!.isShowing()) {
            loadingDialog!!.show()
        }

        loadingCount += 1
    }

    open fun hideLoading() {
        // The guard keeps the count from going negative when hide is called more often than show.
        if (loadingCount > 0) {
            loadingCount -= 1
        }
        if (loadingCount == 0) {
            // Dismissal is skipped when the fragment is no longer added; the reference then stays
            // until onDestroyView clears it.
            if (loadingDialog != null && loadingDialog!!.isShowing() && isAdded) {
                loadingDialog!!.dismiss()
                loadingDialog = null
            }
        }
    }
}
