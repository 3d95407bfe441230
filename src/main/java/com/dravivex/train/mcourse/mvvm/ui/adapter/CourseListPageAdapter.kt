package com.dravivex.train.mcourse.mvvm.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ===============================Description===============================
 * 类名： CourseListPageAdapter
 *
 * ================================================================================
 */

class CourseListPageAdapter(fragment: Fragment, val fragments: List<Fragment>) : FragmentStateAdapter(fragment) {
    /**
     * 注意：
     * ViewPager2展示的Fragment越多，该方法调用次数越多
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    /**
     * createFragment receives positions from 0 until this size, so indexing fragments stays in
     * bounds.
     */
    override fun getItemCount() = fragments.size
}
