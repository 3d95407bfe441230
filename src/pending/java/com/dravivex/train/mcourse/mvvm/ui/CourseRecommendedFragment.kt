/*
 * Hosts two CourseRecommendedListFragment pages in a ViewPager2, built with page types 4 and 8,
 * and labels them through a TabLayout. The fragments and titles lists run in parallel: the tab at
 * position n shows titles[n] while the pager shows fragments[n]. Both lists must therefore keep
 * the same order and length.
 */
package com.dravivex.train.mcourse.mvvm.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.basesdk.base.BaseTrainFragment
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.ui.adapter.CourseListPageAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * 推荐课程：内部课与公共课两个标签页
 */
class CourseRecommendedFragment : BaseTrainFragment() {

    /**
     * Built once on first access. Type 4 makes the list fragment use internal-course loading; any
     * other type uses external loading.
     */
    private val fragments: List<Fragment> by lazy {
        arrayListOf<Fragment>(
            CourseRecommendedListFragment.newInstance(4),
            CourseRecommendedListFragment.newInstance(8)// 公共课
        )
    }

    /**
     * String resource IDs indexed by tab position, in the same order as fragments.
     */
    private val titles: List<Int> by lazy {
        arrayListOf(
            R.string.course_internal_list,// 内部课
            R.string.course_external_list// 公共课
        )
    }

    private val pageAdapter: CourseListPageAdapter by lazy {
        CourseListPageAdapter(this, fragments)
    }

    override fun getLayoutId(): Int {
        return R.layout.course_fragment_course_list
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TitleBar>(R.id.courseTitle).leftIcon = null //取消左侧返回的箭头
        // The adapter is set before the mediator attaches, because TabLayoutMediator.attach throws
        // IllegalStateException when the ViewPager2 has no adapter.
        requireView().findViewById<ViewPager2>(R.id.courseViewPage).adapter = pageAdapter
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.courseTab),
            requireView().findViewById<ViewPager2>(R.id.courseViewPage)
        ) { tab, position -> // To cusTom the tabs
            tab.text = getString(titles[position])
        }.attach()
    }
}
