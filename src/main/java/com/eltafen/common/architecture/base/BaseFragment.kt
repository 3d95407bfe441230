/*
 * Builds an abstract fragment base that creates its root view once and keeps it when the view is
 * destroyed and recreated. onCreateView builds the root from getLayoutId() on the first call. On
 * later calls it detaches the kept view from any old parent before returning it, and onViewCreated
 * then passes it to initView. The fragment-scoped ExtrasMap is created on the first getCacheMap()
 * call while holding a lock on the fragment.
 */
package com.eltafen.common.architecture.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravivex.train.CacheType
import com.dravivex.train.ExtrasMap
import com.dravivex.train.IFragment
import com.dravivex.train.obtainAppComponentFromContext

abstract class BaseFragment : LazyFragment(), IFragment {
    private var rootView: View? = null
    private var cache: ExtrasMap<String, Any>? = null

    override fun isEventBusEnabled(): Boolean {
        return super<IFragment>.isEventBusEnabled()
    }

    override fun isStatusBarEnabled(): Boolean {
        return super<IFragment>.isStatusBarEnabled()
    }

    override fun getCacheMap(): ExtrasMap<String, Any> {
        // Locking on the fragment means concurrent first calls share one map instead of each
        // building its own.
        synchronized(this) {
            if (cache == null) {
                // The fragment must be attached, because activity!! throws if the host activity is
                // null on the first call.
                cache = activity!!.obtainAppComponentFromContext()
                    .getExtrasBuilder()
                    .build(CacheType.FRAGMENT)
            }
            return cache!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // rootView outlives onDestroyView, so getLayoutId() runs once per fragment instance.
        if (rootView == null) {
            // getLayoutId() may return either a ready view or a non-zero layout resource id
            val o = getLayoutId()
            if (o is View) {
                rootView = o
            } else if (o is Int && o != 0) {
                // attachToRoot is false because the fragment manager adds the returned view to the
                // container itself.
                rootView = inflater.inflate(o, container, false)
            } else {
                // For example, a return of 0, or a value that is neither an Int nor a View, ends
                // up here.
                throw IllegalArgumentException("getLayoutId() return type no support, layout = $o")
            }
        } else {
            // Reuse the cached root view, detaching it from its previous parent first
            if (rootView!!.parent != null) {
                val parent = rootView!!.parent
                if (parent is ViewGroup) {
                    // Without this, the container would throw when re-adding a view that still has
                    // a parent.
                    parent.removeView(rootView)
                }
            }
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(view, savedInstanceState)
    }

    override fun lazyLoad() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
