/*
 * MVP version of the plain base activity, typed by its presenter, with the same immersive bars,
 * title-bar back button, keyboard hiding on pause and dialog cleanup on destroy. It adds a
 * loadingCount counter that dismissLoading counts down, so loadingDialog closes only when the last
 * pending request ends.
 */
package com.dravivex.train.basesdk.base

import android.os.Bundle
import android.view.View
import com.eltafen.common.mvp.BaseMvpActivity
import com.dravivex.titlebar.OnTitleBarListener
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.Layoutable
import com.dravivex.train.Presenter
import com.dravivex.train.analytics.base.IAnalytics
import com.dravivex.train.basesdk.R
import com.dravivex.train.basesdk.util.KeyboardUtils
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OnBarListener

abstract class BaseTrainMvpActivity<P : Presenter> : BaseMvpActivity<P>(), Layoutable, OnBarListener, OnTitleBarListener, IAnalytics {

    var loadingDialog: BaseDialog? = null

    /**
     * Number of pending loading requests. It is protected so subclasses can raise it when they
     * show loadingDialog, and this class never takes it below zero.
     */
    protected var loadingCount = 0
    private var titleBar: TitleBar? = null
    open fun dismissLoading() {
        // Closes the dialog only when this call ends the last request. With loadingCount at 2, the
        // first call just drops it to 1 and the second call dismisses the dialog and reaches 0. At
        // 0, a call changes nothing.
        if (loadingCount == 1 && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
        if (loadingCount > 0) {
            loadingCount--
        }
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
        // Zero or less means there is no title bar; views that are not a TitleBar are ignored.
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

    override fun showLoading() {
        dismissLoading()
    }

    override fun onBarChange(barProperties: BarProperties) {}

    override fun pageRoute(): String = "job-training"
}
