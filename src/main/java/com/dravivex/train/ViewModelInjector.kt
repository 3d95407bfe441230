/*
 * Assigns the given factory to the mViewModelFactory field of an MVVM activity or fragment;
 * @JvmStatic lets Java injector code call both overloads as static methods.
 */
package com.dravivex.train

import androidx.lifecycle.ViewModelProvider
import com.eltafen.common.mvvm.BaseMvvmActivity
import com.eltafen.common.mvvm.BaseMvvmFragment

/**
 * Members injection of the MVVM screens' view-model factory.
 */
object ViewModelInjector {
    @JvmStatic
    fun inject(activity: BaseMvvmActivity<*>, factory: ViewModelProvider.Factory) {
        activity.mViewModelFactory = factory
    }

    @JvmStatic
    fun inject(fragment: BaseMvvmFragment<*>, factory: ViewModelProvider.Factory) {
        fragment.mViewModelFactory = factory
    }
}
