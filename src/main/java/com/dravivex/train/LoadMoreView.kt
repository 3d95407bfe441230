package com.dravivex.train

import android.view.View
import android.view.ViewGroup

import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The footer shown while a list loads more: createLoadingView builds its layout once, and convert
 * updates it for each LoadMoreStatus.
 */
abstract class LoadMoreView {

    /**
     * The root layout of load more view.
     *
     * @param parent Its ViewGroup
     * @return The root view of load more layout
     */
    abstract fun createLoadingView(parent: ViewGroup): View

    /**
     * @param holder view holder of the load more view
     * @param position position of the load view
     * @param loadMoreStatus status of load more view
     */
    abstract fun convert(holder: BaseViewHolder, position: Int, loadMoreStatus: LoadMoreStatus)
}
