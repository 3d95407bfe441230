/*
 * Base activity for plain pages. It sets up the immersive status and navigation bars, links an
 * optional title bar whose back button closes the page, hides the soft keyboard on pause and
 * closes any loading dialog on destroy. Subclasses control this through getTitleId,
 * getTitleBarMarginTop, isKeyboardEnable and getKeyboardMode, which initImmersionBar and onCreate
 * read.
 */
package com.dravivex.train.basesdk.base

import android.os.Bundle
import android.view.View
import com.eltafen.common.architecture.base.BaseActivity
import com.dravivex.titlebar.OnTitleBarListener
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.Layoutable
import com.dravivex.train.analytics.base.IAnalytics
import com.dravivex.train.basesdk.R
import com.dravivex.train.basesdk.util.KeyboardUtils
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.OnBarListener

/**
 * 一个标准的MVC基类，在 BaseActivity 上做了扩展
 *
 */
abstract class BaseTrainActivity : BaseActivity(), Layoutable, OnBarListener, OnTitleBarListener, IAnalytics {

    /**
     * Subclasses set this dialog; onDestroy closes it if it is still showing and then clears the
     * reference.
     */
    var loadingDialog: BaseDialog? = null
    private var titleBar: TitleBar? = null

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
        // A title id of zero or less means the page has no title bar. A found view that is not a
        // TitleBar is ignored, so titleBar stays null and no listener is attached.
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
        // Hides the keyboard of the focused view before the base class's pause runs.
        KeyboardUtils.hideKeyboard(currentFocus)
        super.onPause()
    }

    override fun onBarChange(barProperties: BarProperties) {} //控制页面沉浸式属性变化

    override fun refresh() {}
    /**
     * Every page built on this base reports the same route string.
     */
    override fun pageRoute(): String = "job-training"
}
