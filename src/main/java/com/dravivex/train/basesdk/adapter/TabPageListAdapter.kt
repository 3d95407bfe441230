/*
 * Turns a caller-built list of fragments into ViewPager2 pages, where a page's position is its
 * index in the list.
 */
package com.dravivex.train.basesdk.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class TabPageListAdapter constructor(context: FragmentActivity, private val fragments: List<Fragment>) : FragmentStateAdapter(context) {

    override fun createFragment(position: Int): Fragment {
        // Returns the same prebuilt instance each time, so the position must lie between 0 and
        // fragments.size - 1.
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
