package com.eltafen.common.architecture.base

import androidx.fragment.app.Fragment

abstract class LazyFragment : Fragment() {
    /**
     * Plain field, not saved state, so a recreated fragment loads again.
     */
    private var firstResume = true

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
            lazyLoad()
        }
    }

    // Called once, on the first resume of the fragment
    protected abstract fun lazyLoad()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
