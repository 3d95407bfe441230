/*
 * Activity base for MVP screens that holds an injected presenter, runs state setup after the
 * parent's creation, and passes activity destruction on to the presenter.
 */
package com.eltafen.common.mvp

import android.os.Bundle
import com.eltafen.common.architecture.base.BaseActivity
import com.dravivex.train.LoadingView
import com.dravivex.train.Presenter
import javax.inject.Inject

/**
 * 描 述: MvpActivity基类,控制生命周期
 */
@Suppress("unused")
abstract class BaseMvpActivity<P : Presenter> : BaseActivity(), LoadingView {

    /**
    注入presenter 为了复写initState 等方法
    如有特殊需求，自己声明持有presenter变量
     */
    @Inject
    lateinit var presenter: P

    /**
    初始化状态，自己复写
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initState(savedInstanceState)
    }

    /**
    调用presenter的onDestroy方法
     */
    override fun onDestroy() {
        super.onDestroy()
        // Guards against destruction before injection set the presenter, which would otherwise
        // throw UninitializedPropertyAccessException.
        if (::presenter.isInitialized) {
            presenter.onDestroy()
        }
    }
}
