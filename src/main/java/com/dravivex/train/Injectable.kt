package com.dravivex.train

import android.os.Bundle
import android.view.View
import android.view.WindowManager

/**
 * The hooks a screen built on the base activities offers: its layout, its component injection and
 * its set-up steps. [ActivityLifecycleHandler] calls [injectComponent] as the activity is created.
 */
interface Injectable {
    fun isEventBusEnabled(): Boolean = true

    /** Whether the framework's fragment callbacks are registered on this activity's fragments. */
    fun useFragment(): Boolean = true

    fun isStatusBarEnabled(): Boolean = true

    fun isImmersive(): Boolean = true

    fun needsInjection(): Boolean = true

    fun getCacheMap(): ExtrasMap<String, Any>

    fun injectComponent(appComponent: AppComponent) {}

    /** A layout resource id or a ready view. */
    fun getLayoutId(): Any

    fun initView(savedInstanceState: Bundle?) {}

    fun initData(savedInstanceState: Bundle?) {}

    fun initState(savedInstanceState: Bundle?) {}

    fun initImmersionBar() {}

    fun getTitleId(): Int = 0

    fun getTitleBarMarginTop(): View? = null

    fun isKeyboardEnable(): Boolean = false

    fun getKeyboardMode(): Int = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
}
