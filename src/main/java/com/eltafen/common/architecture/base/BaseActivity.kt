/*
 * Builds an abstract activity base that sets its screen from getLayoutId() and runs setup hooks in
 * a fixed order. onCreate assigns context, sets the content from a View or a non-zero layout id,
 * calls initImmersionBar only when isImmersive() is true, then calls initView and initData. The
 * activity-scoped ExtrasMap is built through the app component on the first getCacheMap() call and
 * reused after that. The other Injectable hooks are overridden only to call the Injectable
 * implementations explicitly.
 */
package com.eltafen.common.architecture.base

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.dravivex.train.AppComponent
import com.dravivex.train.CacheType
import com.dravivex.train.ExtrasMap
import com.dravivex.train.Injectable
import com.dravivex.train.obtainAppComponentFromContext

abstract class BaseActivity : AppCompatActivity(), Injectable {
    lateinit var context: Activity

    /**
     * The map is built only on first access and the same one is returned for the activity's
     * lifetime; Kotlin's default lazy mode synchronizes that first build.
     */
    private val cacheLazy = lazy {
        obtainAppComponentFromContext().getExtrasBuilder()
            .build(CacheType.ACTIVITY)
    }

    private val cache: ExtrasMap<String, Any>
        get() = cacheLazy.value

    override fun isEventBusEnabled(): Boolean {
        return super<Injectable>.isEventBusEnabled()
    }

    override fun isStatusBarEnabled(): Boolean {
        return super<Injectable>.isStatusBarEnabled()
    }

    override fun getCacheMap(): ExtrasMap<String, Any> {
        return cache
    }

    override fun initView(savedInstanceState: Bundle?) {
        super<Injectable>.initView(savedInstanceState)
    }

    override fun injectComponent(appComponent: AppComponent) {
        super<Injectable>.injectComponent(appComponent)
    }

    override fun isImmersive(): Boolean {
        return super<Injectable>.isImmersive()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before getLayoutId() and initData() so subclasses can use context in both.
        this.context = this
        // getLayoutId() may return either a ready view or a non-zero layout resource id
        val o = getLayoutId()
        if (o is View) {
            setContentView(o)
        } else if (o is Int && o != 0) {
            setContentView(o)
        } else {
            // For example, a return of 0, a String or null ends here, so initView and initData
            // never run.
            throw IllegalArgumentException("getLayoutId() return type no support, layout = $o")
        }

        if (isImmersive()) initImmersionBar()
        // Both hooks run only after setContentView, so they can rely on the content view already
        // being set.
        initView(savedInstanceState)
        initData(savedInstanceState)
    }
}
