/*
 * MVVM base activity that, besides the shared immersive bars, title-bar back button and keyboard
 * hiding, owns a reference-counted loading dialog. Each showLoading variant builds a WaitDialog on
 * first use, shows it if it is hidden and increments loadingCount. Each dismissLoading call
 * decrements the count and closes the dialog once it returns to zero, so overlapping requests
 * share one dialog. The dialog's dismiss listener resets the count, so counting starts fresh after
 * a user cancel.
 */
package com.dravivex.train.basesdk.base

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.eltafen.common.mvvm.BaseMvvmActivity
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.titlebar.OnTitleBarListener
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.Layoutable
import com.dravivex.train.MvvmDependency
import com.dravivex.train.analytics.base.IAnalytics
import com.dravivex.train.basesdk.R
import com.dravivex.train.basesdk.util.KeyboardUtils
import com.dravivex.train.commonview.dialog.WaitDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OnBarListener
import com.hjq.toast.ToastUtils
import javax.inject.Inject

abstract class BaseTrainMvvmActivity<VM : BaseViewModel<*>> : BaseMvvmActivity<VM>(), Layoutable, OnBarListener, OnTitleBarListener, IAnalytics {

    /**
     * Injected MvvmDependency offered to subclasses; reading it before injection makes lateinit
     * throw.
     */
    @Inject
    protected lateinit var dependency: MvvmDependency

    private var loadingDialog: BaseDialog? = null
    /**
     * Pending loading requests. It rises with each show call, falls with each dismissLoading call
     * and resets to zero whenever the dialog is dismissed.
     */
    private var loadingCount = 0
    private var titleBar: TitleBar? = null

    open fun dismissLoading() {
        if (loadingCount > 0) {
            loadingCount--
        }

        // After two showLoading calls the count is 2: the first dismissLoading leaves 1 and the
        // dialog open, and the second reaches 0 and closes it. If the dialog is not showing or the
        // activity is finishing, the dialog is kept and onDestroy closes it later.
        if (loadingCount == 0) {
            if (loadingDialog?.isShowing == true && !isFinishing) {
                loadingDialog?.dismiss()
                loadingDialog = null
            }
        }
    }

    open fun showLoading() {
        showDefaultLoading(true)
    }

    open fun showLoading(@StringRes id: Int, cancelable: Boolean, cancel: Boolean = true, touchModal: Boolean = true) {
        // The message, cancel and modal options take effect only when the dialog is built. Later
        // calls reuse the existing dialog, which keeps its first message.
        if (loadingDialog == null) {
            loadingDialog = WaitDialog.Builder(this)
                .setMessage(id)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(cancel)
                .setTouchModal(touchModal)
                .setOnDismissListener(object : BaseDialog.OnDismissListener {
                    override fun onDismiss(dialog: BaseDialog) {
                        // Any dismissal, including a user cancel, clears the pending requests so
                        // the counter does not stay above zero.
                        loadingCount = 0
                    }
                })
                .create()
        }
        val localLoadingDialog = loadingDialog
        // Shows the dialog only when it is hidden, but the count grows on every call.
        if (localLoadingDialog?.isShowing == false) {
            localLoadingDialog.show()
        }
        loadingCount++
    }

    open fun showLoadingWithText(msg: String?) {
        showLoading(msg, true)
    }

    /**
     * Same flow as the resource-id overload, but takes a plain string message that may be null.
     */
    open fun showLoading(msg: String?, cancelable: Boolean, cancel: Boolean = true, touchModal: Boolean = true) {
        if (loadingDialog == null) {
            loadingDialog = WaitDialog.Builder(this)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setCanceledOnTouchOutside(cancel)
                .setTouchModal(touchModal)
                .setOnDismissListener(object : BaseDialog.OnDismissListener {
                    override fun onDismiss(dialog: BaseDialog) {
                        loadingCount = 0
                    }
                })
                .create()
        }
        val localLoadingDialog = loadingDialog
        if (localLoadingDialog?.isShowing == false) {
            localLoadingDialog.show()
        }
        loadingCount++
    }

    open fun showDefaultLoading(cancelable: Boolean) {
        // Uses the default loading text and keeps the defaults of cancelling on outside touch and
        // touch-modal.
        showLoading(R.string.view_loading, cancelable)
    }

    fun showToast(message: String) {
        ToastUtils.show(message)
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).let {
            it.titleBarMarginTop(getTitleBarMarginTop())
                .keyboardEnable(isKeyboardEnable())
                .keyboardMode(getKeyboardMode())
                .statusBarColor(R.color.cFFFFFF)
                .navigationBarColor(R.color.cFFFFFF)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .autoNavigationBarDarkModeEnable(true, 0.2f)
                .setOnBarListener(::onBarChange)
                .init()
            it.init()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (getTitleId() > 0) {
            val titleBarFound = findViewById<View>(getTitleId())
            if (titleBarFound is TitleBar) {
                titleBar = titleBarFound
            }
        }
        titleBar?.setOnTitleBarListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (loadingDialog?.isShowing == true) loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun onLeftClick(v: View?) {
        finish()
    }

    override fun onPause() {
        KeyboardUtils.hideKeyboard(currentFocus)
        super.onPause()
    }


    override fun onBarChange(barProperties: BarProperties) {}

    override fun refresh() {}

    override fun pageRoute(): String = "job-training"
}
