/*
 * Shows a paged list of TrainPlan entries of one pageType in a RecyclerView, with
 * SmartRefreshLayout handling pull-to-refresh and load-more. Every request from lazyLoad, refresh
 * or load-more observes a new LiveData from the view model with a fresh observer. The observer
 * replaces the list for page 1 and appends later pages, then sets pageNum to the page after the
 * one received. Refresh saves pageNum into pageNumBeforeRefresh, so a failed refresh can restore
 * the load-more position. Tapping a row or its pubBtnFinish button opens the same plan detail page
 * in the browser route.
 */
package com.dravivex.train.mpublic.mvvm.ui.home.plan

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.AppComponent
import com.dravivex.train.HomeFragmentTwoComponent
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.adapter.TrainPlanAdapter
import com.dravivex.train.mpublic.mvvm.model.entity.TrainPlan
import com.dravivex.train.mpublic.mvvm.model.home.TrainPlanViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 *Description: 培训计划Fragment.
 */
class TrainPlanFragment : BaseTrainMvvmFragment<TrainPlanViewModel>() {

    private val planAdapter: TrainPlanAdapter by lazy {
        TrainPlanAdapter()
    }

    /**
     * Chooses the hint text by pageType. A value other than 1, 2 or 3 leaves the layout's own
     * text. The view is inflated without a parent.
     */
    private fun createEmptyView(): View {
        val emptyView = layoutInflater.inflate(R.layout.layout_list_empty, null)
        val tvDes: TextView = emptyView.findViewById(R.id.tvNoDataHint)

        when (pageType) {
            1 -> tvDes.setText(R.string.pub_train_plan_unregistered_empty)
            2 -> tvDes.setText(R.string.pub_train_plan_current_empty)
            3 -> tvDes.setText(R.string.pub_train_plan_complete_empty)
        }

        return emptyView
    }

    companion object {
        fun newInstance(pageType: Int): Fragment {
            val fragment =
                TrainPlanFragment()
            val bundle = Bundle()
            bundle.putInt("pageType", pageType)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var pageType: Int = 1
    /**
     * This is the next page to request. Only the observer advances it, or restores it after a
     * failed refresh.
     */
    private var pageNum = 1
    /**
     * The refresh listener writes this just before it resets pageNum to 1.
     */
    private var pageNumBeforeRefresh = 1
    override fun getLayoutId() = R.layout.pub_fragment_learn_plan
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Bundle.getInt gives 0 if the key is absent, and no empty-hint case matches 0.
        arguments?.let { pageType = it.getInt("pageType") }
        requireView().findViewById<RecyclerView>(R.id.pubRvPlan).run {
            layoutManager = LinearLayoutManager(this@TrainPlanFragment.context)
            adapter = planAdapter
        }
        planAdapter.setEmptyView(createEmptyView())
        // Child clicks fire only for registered view ids. This one opens the same URL as a row
        // click.
        planAdapter.addChildClickViewIds(R.id.pubBtnFinish)
        planAdapter.setOnItemChildClickListener { adapter, view, position ->
            val trainPlan = planAdapter.getItem(position)
            ARouter.getInstance().build("/browser/BrowserActivity").withString(
                "url",
                H5Constants
                    .buildH5Url(H5Constants.buildTrainPlanDetailUrl(trainPlan.trainPlanId))
            ).navigation()
        }

        planAdapter.setOnItemClickListener { adapter, view, position ->
            val trainPlan = planAdapter.getItem(position)
            ARouter.getInstance().build("/browser/BrowserActivity")
                .withString(
                    "url", H5Constants.buildH5Url(
                        H5Constants
                            .buildTrainPlanDetailUrl(trainPlan.trainPlanId)
                    )
                ).navigation()
        }
    }

    override fun injectComponent(appComponent: AppComponent) {
        HomeFragmentTwoComponent.builder().appComponent(appComponent)
            .build().inject(this)
    }

    /**
     * Each request gets its own observer. Success and error are checked separately, so one
     * Resource could run both branches.
     */
    private fun createResponseObserver(): Observer<Resource<PageResp<MutableList<TrainPlan>>>> {
        return Observer<Resource<PageResp<MutableList<TrainPlan>>>> { cal ->

            if (cal.isSuccess) {

                cal.dataOrDefault(null)?.run {
                    // Page 1 replaces the whole list. Load-more stays enabled only if there are
                    // more pages: totalpage 3 enables it, totalpage 1 disables it.
                    if (this.p == 1) {
                        // Showing the empty view only after a first-page result means it does not
                        // appear before any data has arrived.
                        planAdapter.isUseEmpty = true
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).setEnableLoadMore(this.totalpage > 1)
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishRefresh()
                        this.objects?.run {
                            planAdapter.setList(this)
                        }

                    } else {
                        // On the last page, no more data is signalled. For example, p 3 of
                        // totalpage 3 stops load-more, and p 2 of 3 just finishes it.
                        if (this.p == this.totalpage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishLoadMoreWithNoMoreData()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishLoadMore()
                        }

                        planAdapter.addData(this.objects as MutableList<TrainPlan>)

                    }
                    // For example, after page 2 arrives, the next load-more requests page 3.
                    pageNum = this.p + 1

                }

                hideLoading()

            }
            if (cal.isError) {
                val e: Throwable = cal.error!!
                // ApiException carries its own display text. Other errors fall back to their
                // message, which may come out as the string "null".
                val msg = if (e is ApiException) {
                    e.displayMessage
                } else {
                    e.message.toString()
                }
                showToast(msg)

                // A pageNum of 1 means the failed call was a refresh or the first load.
                if (pageNum == 1) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishRefresh(false)
                    // The list still shows the earlier pages, so load-more continues from there.
                    pageNum = pageNumBeforeRefresh
                } else {
                    // pageNum is left unchanged, so the next load-more asks for the same page
                    // again.
                    requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishLoadMore(false)
                }

                hideLoading()
            }
        }
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Refresh always asks for page 1 and keeps the old position in case the request fails.
        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).setOnRefreshListener {
            pageNumBeforeRefresh = pageNum
            pageNum = 1
            viewModel!!.getTrainPlans(pageType, pageNum)
                .observe(this@TrainPlanFragment, createResponseObserver())
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).setOnLoadMoreListener {
            viewModel!!.getTrainPlans(pageType, pageNum)
                .observe(this@TrainPlanFragment, createResponseObserver())
        }


    }

    /**
     * The loading indicator shown here is hidden by the observer on either success or error.
     */
    override fun lazyLoad() {
        showDefaultLoading()
        viewModel!!.getTrainPlans(pageType, pageNum)
            .observe(this, createResponseObserver())
    }


    /**
     * Only calls the superclass and adds no cleanup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
