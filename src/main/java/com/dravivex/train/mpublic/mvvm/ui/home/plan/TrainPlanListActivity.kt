/*
 * Shows a three-page tabbed screen whose pages are TrainPlanFragment instances created with 1, 2
 * and 3, each labelled by the string resource at the same index in titles. The pages sit in a
 * ViewPager, and TabLayoutMediator ties that pager to the tab bar. The screen opens on the middle
 * page.
 */
package com.dravivex.train.mpublic.mvvm.ui.home.plan

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayoutMediator
import com.dravivex.train.basesdk.adapter.TabPageListAdapter
import com.dravivex.train.basesdk.base.BaseTrainActivity
import com.dravivex.train.mpublic.R
import kotlinx.android.synthetic.main.pub_activity_tab_plan.*

/**
 * Description：培训计划列表
 */
class TrainPlanListActivity : BaseTrainActivity() {

    // Page order must match titles, because the mediator labels tab i with titles[i]; both lists
    // need the same length and order.
    private val fragments by lazy {
        arrayListOf<Fragment>(TrainPlanFragment.newInstance(1), TrainPlanFragment.newInstance(2), TrainPlanFragment.newInstance(3))
    }

    private val titles by lazy {
        arrayListOf(R.string.pub_not_apply, R.string.pub_current_learn, R.string.pub_finish_learn)
    }

    // The adapter takes the lazily built fragment list, so the fragments are created when the
    // adapter is first set in initData.
    private val pageAdapter by lazy {
        TabPageListAdapter(this, fragments)
    }


    override fun autoTrackPage() = false
    override fun getLayoutId() = R.layout.pub_activity_tab_plan

    override fun initData(savedInstanceState: Bundle?) {

        pubVpPlan.adapter = pageAdapter
        // The adapter is set before attach(), since TabLayoutMediator needs the pager's adapter at
        // attach time to build one tab per page.
        TabLayoutMediator(pubTabPlan, pubVpPlan) { tab, position ->
            tab.text = getString(titles[position])
        }.attach()

        // The toolbar's left view closes this screen.
        pubTbBarPlan.leftView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        pubTbBarPlan.setTitle(getString(R.string.pub_train_plan))

        /// 默认选中第二页即正在学习列表
        pubVpPlan.setCurrentItem(1, false)
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TrainPlanListActivity::class.java))
        }
    }


}
