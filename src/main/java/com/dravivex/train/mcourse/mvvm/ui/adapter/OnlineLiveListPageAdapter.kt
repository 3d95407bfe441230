/*
 * Feeds a ViewPager2 from a caller-built list of fragments: the page count is the list size, and
 * each position returns the same pre-built instance from that list.
 */
package com.dravivex.train.mcourse.mvvm.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class OnlineLiveListPageAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]

    }
}
