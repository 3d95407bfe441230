/*
 * Hosts two fragments in a tabbed pager. The pager adapter is built from the fragment list, and a
 * TabLayoutMediator labels each tab with the string resource at the same index in titles.
 */
package com.dravivex.train.mcourse.mvvm.ui.live

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayoutMediator
import com.dravivex.train.basesdk.base.BaseTrainActivity
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.ui.adapter.OnlineLiveListPageAdapter
import kotlinx.android.synthetic.main.course_activity_online_live_list.*

/**
 *@describe 直播观看记录
 */
@Route(path = "/course/OnlineLiveListActivity")
class OnlineLiveListActivity : BaseTrainActivity() {

    // The order here must match titles, because tab position i shows fragment i with titles[i].
    // Adding a page means adding to both lists.
    private val fragments by lazy { arrayListOf<Fragment>(LiveBroadcastProgressFragment.newInstance(), LiveHistoryFragment.newInstance()) }
    private val titles by lazy { arrayListOf(R.string.course_live_broadcast_progress, R.string.course_live_history) }

    private val pageAdapter by lazy { OnlineLiveListPageAdapter(this, fragments) }

    override fun getLayoutId(): Int {
        return R.layout.course_activity_online_live_list
    }

    override fun getTitleId(): Int {
        return R.id.courseTitle
    }

    override fun initView(savedInstanceState: Bundle?) {
        //初始化tab+page
        courseViewPage.adapter = pageAdapter
        // Runs after the adapter is assigned because TabLayoutMediator.attach() throws if the
        // ViewPager2 has no adapter yet.
        TabLayoutMediator(courseTab, courseViewPage) { tab, position -> tab.text = getString(titles[position]) }.attach()
    }

    override fun autoTrackPage(): Boolean = false
}
