/*
 * Shows the splash layout for two seconds, then opens the main screen if the view model reports a
 * login, or the login screen if not. It then finishes itself so that back does not return here.
 */
package com.dravivex.train.mpublic.mvvm.ui.welcome

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.AppComponent
import com.dravivex.train.ComponentFactory
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.dravivex.train.basesdk.util.trainAutoDispose
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.welcome.SplashActivityViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * 启动页
 * */
@Route(path = "/public/splash")
class SplashActivity : BaseTrainMvvmActivity<SplashActivityViewModel>() {

    override fun getLayoutId(): Int = R.layout.pub_activity_splash

    override fun injectComponent(appComponent: AppComponent) {
        // Builds the component from the given AppComponent and injects into this activity.
        ComponentFactory.builder().appComponent(appComponent).build().inject(this)
    }


    override fun initView(savedInstanceState: Bundle?) {
        // The timer fires off the main thread, so observeOn moves the routing back onto it.
        Observable.timer(2, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .trainAutoDispose(this).subscribe {
                // A null viewModel counts as logged out, since the check needs exactly true.
                if (viewModel?.isLoggedIn() == true) {
                    ARouter.getInstance().build("/app/main").navigation()
                } else {
                    ARouter.getInstance().build("/public/login").navigation()
                }
                finish()
            }
    }
}
