package com.dravivex.train

import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment

/**
 * Members injection of the MVVM fragments' page tracker.
 */
object FragmentAttacher {
    @JvmStatic
    fun attach(fragment: BaseTrainMvvmFragment<*>, dependency: MvvmDependency) {
        fragment.pageTracker = dependency
    }
}
