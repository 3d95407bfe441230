/*
 * Shows two OnlineLearnFragment pages, built with arguments 1 and 2, in a ViewPager2 whose tabs
 * are labelled from string resources by position. The pages, titles and adapter are created lazily
 * the first time initView touches them. Swiping is switched off, so tapping a tab is the only way
 * to change page. Tapping the title bar's left view closes the screen.
 */
package com.dravivex.train.mpublic.mvvm.ui.home.plan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.basesdk.adapter.TabPageListAdapter
import com.dravivex.train.basesdk.base.BaseTrainActivity
import com.dravivex.train.mpublic.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class OnlineLearnListActivity : BaseTrainActivity() {
    override fun initState(savedInstanceState: Bundle?) {
    }

    override fun autoTrackPage(): Boolean = false

    /**
     * The order must match titles, because the tab at position i is labelled from titles[i].
     */
    private val fragments: List<Fragment> by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        arrayListOf(
            OnlineLearnFragment.newInstance(1),
            OnlineLearnFragment.newInstance(2)
        )
    }


    private val titles: MutableList<Int> by lazy {
        arrayListOf(
            R.string.pub_current_learn,
            R.string.pub_finish_learn
        )
    }

    private val pageAdapter: TabPageListAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        TabPageListAdapter(this@OnlineLearnListActivity, fragments)
    }

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, OnlineLearnListActivity::class.java))

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pub_activity_tab_plan
    }

    override fun initView(savedInstanceState: Bundle?) {
        val vpPlan = findViewById<ViewPager2>(R.id.pubVpPlan)
        vpPlan.adapter=pageAdapter
        val tabPlan = findViewById<TabLayout>(R.id.pubTabPlan)
        // The mediator names each tab from titles by its position. Nothing is linked until
        // attach() is called.
        TabLayoutMediator(
            tabPlan,
            findViewById(R.id.pubVpPlan)
        ) { tab, position ->
            tab.text= getString(titles[position])
        }.attach()
        val title = findViewById<TitleBar>(R.id.pubTbBarPlan)

        title.leftView.setOnClickListener {
            finish()
        }
        // With swiping off, page changes only come from tab taps that go through the mediator.
        vpPlan.isUserInputEnabled = false
        // initState has an empty body, so this call has no effect here.
        initState(savedInstanceState)
    }
}
