/*
 * Presenter base that keeps the view and model, collects Rx subscriptions in one
 * CompositeDisposable, and reacts to lifecycle events once registered as an observer. ON_STOP ends
 * the view's loading state. Teardown clears subscriptions, destroys the model and drops the view
 * reference, after which view calls through the safe-call operator do nothing.
 */
package com.eltafen.common.mvp

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.dravivex.train.Destroyable
import com.dravivex.train.LoadingView
import com.dravivex.train.Presenter
import io.reactivex.rxjava3.disposables.CompositeDisposable

/**
 * 描 述: Presenter基类,控制生命周期
 */
@Suppress("unused")
open class BasePresenter<BV : LoadingView, out M : Destroyable>(
    /**
    注入 view 层接口 这里的设计规定，永远不允许为空，
    除非丑陋的代码,和故意的手动去赋值
     */
    protected var view: BV?,
    protected val model: M
) : Presenter, LifecycleObserver {

    val cds: CompositeDisposable by lazy { CompositeDisposable() }

    /*
    清除所有未完成的请求
    */
    fun clearDisposables() {
        // clear() disposes current subscriptions but leaves the container usable for new ones,
        // unlike dispose().
        cds.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    open fun onDestroy(owner: LifecycleOwner) {
        owner.lifecycle.removeObserver(this)
    }


    /**
    生命周期ON_STOP时，停止view的loading状态
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun stopLoading() {
        view?.stopLoading()
    }

    /**
    0、需要清除所有未采用的请求
    1、view显示loading状态
    2、model执行destroy
    3、置空view，防止内存溢出
    presenter的持有者会继续持有其引用，View的引用会随之置空
     */
    override fun onDestroy() {
        clearDisposables()
        view?.showLoading()
        model.onDestroy()
        view = null
    }

}
