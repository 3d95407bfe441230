/*
 * Shows two tabbed pages of recommended courses, each a CourseRecommendedListFragment built with a
 * different numeric argument. A ViewPager2 holds the pages, and a TabLayoutMediator labels each
 * tab from the string resource at the same index. Everything is wired in initView, and initData
 * does nothing.
 */
package com.dravivex.train.mcourse.mvvm.ui.course

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dravivex.titlebar.TitleBar
import com.google.android.material.tabs.TabLayoutMediator
import com.dravivex.train.basesdk.base.BaseTrainFragment
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.ui.adapter.CourseListPageAdapter

/**
 * 推荐课程列表页
 * Showing recommended course list categorized
 */
@Deprecated("课程库功能不再使用")
class CourseRecommendedFragment : BaseTrainFragment() {

    /**
     * Page order matters: index 0 and 1 here must line up with the title resources at the same
     * indexes in titles.
     */
    private val fragments by lazy {
        arrayListOf(
            CourseRecommendedListFragment.newInstance(4),
            CourseRecommendedListFragment.newInstance(8)
        )
    }

    private val titles by lazy { arrayListOf(R.string.course_internal_list, R.string.course_external_list) }

    private val pageAdapter by lazy {
        CourseListPageAdapter(this, fragments)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Clears the title bar's left icon.
        view.findViewById<TitleBar>(R.id.courseTitle).leftIcon = null
        view.findViewById<ViewPager2>(R.id.courseViewPage).let {
            it.adapter = pageAdapter
        }
        // Attached after the adapter is set, so the mediator builds one tab per adapter page and
        // names it from titles[position].
        TabLayoutMediator(view.findViewById(R.id.courseTab), view.findViewById(R.id.courseViewPage)) { tab, position ->
            tab.text = getString(titles[position])
        }.attach()
    }

    override fun autoTrackPage(): Boolean {
        return false
    }

    override fun getLayoutId(): Int = R.layout.course_fragment_course_list

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
