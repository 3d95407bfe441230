/*
 * Feeds a fixed list of fragments to ViewPager2. A position gets the supplied instance the first
 * time it is requested, and a fresh copy after that.
 */
package com.dravivex.train.mcourse.mvvm.ui.adapter

import android.os.Bundle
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
     * Records which positions have already handed out their original fragment; it lives only as
     * long as this adapter instance.
     */
    private val createdPositions = mutableSetOf<Int>()

    /**
     * 注意：
     * ViewPager2展示的Fragment越多，该方法调用次数越多
     */
    override fun createFragment(position: Int): Fragment {
        val source = fragments[position]
        // Later requests for a position build a new instance through the no-argument constructor,
        // so each fragment class needs one or newInstance throws. Only a copy of the arguments is
        // carried over, not any other state of the source fragment.
        if (createdPositions.add(position)) return source
        return source.javaClass.getDeclaredConstructor().newInstance().apply {
            arguments = source.arguments?.let { Bundle(it) }
        }
    }

    /**
     * The count follows the list supplied at construction and never changes afterwards.
     */
    override fun getItemCount() = fragments.size
}
