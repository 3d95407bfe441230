/*
 * Chooses the first screen: the guide when the "isNotFirstStart" flag is not set, otherwise the
 * splash screen. It closes itself only once the target activity is reached. It has no route of its
 * own and no layout resource, and shows only an empty FrameLayout.
 */
package com.dravivex.train.mvvm.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.dravivex.train.KeyValueStore
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.basesdk.base.BaseTrainActivity

/**
 *  @description app 首页 中转页面
 */


class TransitActivity : BaseTrainActivity() {


    override fun getLayoutId(): View = FrameLayout(this)


    override fun initView(savedInstanceState: Bundle?) {
        // This screen only reads the flag and never sets it, so it keeps choosing the guide until
        // other code stores true.
        if (!KeyValueStore.getBoolean("isNotFirstStart")) {
            // SINGLE_TOP with CLEAR_TOP reuses a guide already on the back stack and removes the
            // activities above it.
            ARouter.getInstance()
                .build("/public/GuideActivity")
                .withFlags(
                    Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
                .navigation(
                    this,
                    object : NavigationCallback {
                        override fun onFound(postcard: Postcard?) {
                        }

                        override fun onLost(postcard: Postcard?) {
                        }

                        // finish runs only on arrival, so if the route is lost or interrupted this
                        // empty screen stays open.
                        override fun onArrival(postcard: Postcard?) {
                            finish()
                        }

                        override fun onInterrupt(postcard: Postcard?) {
                        }
                    }
                )
        } else {
            ARouter.getInstance()
                .build("/public/splash")
                .navigation(
                    this,
                    object : NavigationCallback {
                        override fun onFound(postcard: Postcard?) {
                        }

                        override fun onLost(postcard: Postcard?) {
                        }

                        override fun onArrival(postcard: Postcard?) {
                            finish()
                        }

                        override fun onInterrupt(postcard: Postcard?) {
                        }
                    }
                )
        }
    }

}
