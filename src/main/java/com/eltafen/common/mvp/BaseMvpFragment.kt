/*
 * Fragment base for MVP screens that holds an injected presenter and passes the fragment's
 * destruction on to it after the parent's own teardown.
 */
package com.eltafen.common.mvp

import com.eltafen.common.architecture.base.BaseFragment
import com.dravivex.train.LoadingView
import com.dravivex.train.Presenter
import javax.inject.Inject

/**
 * 描 述: MvpFragment基类,控制生命周期
 */

@Suppress("unused")
abstract class BaseMvpFragment<P : Presenter> : BaseFragment(), LoadingView {

    /**
    注入presenter 为了复写initState 等方法
    如有特殊需求，自己声明持有presenter变量
     */
    @Inject
    lateinit var presenter: P

    /**
     * onDestroy(){}的实现
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
}
