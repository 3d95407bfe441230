/*
 * Shows one paged list of training plans, with pageType choosing both the requested list and the
 * empty-list text. Every request (first load, pull-to-refresh and load more) goes through
 * getTrainLearnPage and hands its LiveData to a fresh observer from createResponseObserver. That
 * observer replaces or appends rows and sets the next page number. Tapping the finish button of a
 * plan whose progress value is 1 first reports a learning start and marks the plan 2. Otherwise a
 * tap opens the plan's detail page through the browser route.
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
import com.dravivex.train.mpublic.adapter.TrainLearnPlanAdapter
import com.dravivex.train.mpublic.mvvm.model.entity.TrainOnline
import com.dravivex.train.mpublic.mvvm.model.home.TrainPlanViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class OnlineLearnFragment : BaseTrainMvvmFragment<TrainPlanViewModel>() {

    /**
     * Next page to request for load more; starts at 1 and is set to the last received p plus one
     * after each success.
     */
    private var page: Int = 1
    /**
     * Lazy so it reads pageType only on first use in initView, after the argument has been copied
     * in; if touched earlier it would keep the default 1.
     */
    private val planAdapter by lazy {
        TrainLearnPlanAdapter(pageType)
    }
    private var pageType: Int = 1

    companion object {
        /**
         * Passes pageType through arguments, which the fragment manager restores when the fragment
         * is recreated.
         */
        fun newInstance(pageType: Int): Fragment {
            val fragment = OnlineLearnFragment()
            val bundle = Bundle()
            bundle.putInt("pageType", pageType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pub_fragment_learn_plan
    }

    /**
     * 初始化View
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Without arguments pageType stays 1.
        arguments?.let {
            pageType = it.getInt("pageType")
        }

        val rvPlanList = requireView().findViewById<RecyclerView>(R.id.pubRvPlan)
        rvPlanList.layoutManager = LinearLayoutManager(context)

        rvPlanList.adapter = planAdapter
        // The empty-view text depends on pageType, so it must be built after the argument is read.
        planAdapter.setEmptyView(createEmptyView())
        planAdapter.addChildClickViewIds(R.id.pubBtnFinish)

        // A progress value of 1 sends pushStartLearn first; only on success is the plan marked 2,
        // redrawn and its detail page opened. Other values open the detail page directly.
        planAdapter.setOnItemChildClickListener { adapter, view, position ->
            val online = planAdapter.getItem(position)
            if (online.progressEnum.value == 1) {
                viewModel!!.pushStartLearn(online.id).observe(this, object : Observer<Resource<PageResp<Any>>> {
                    override fun onChanged(resource: Resource<PageResp<Any>>) {
                        if (resource.isSuccess()) {
                            val resp = resource.dataOrDefault(null)
                            online.progressEnum.value = 2
                            planAdapter.notifyItemChanged(position)
                            ARouter.getInstance()
                                    .build("/browser/BrowserActivity")
                                    .withString("url", H5Constants.buildH5Url(H5Constants.buildLearnPlanDetailUrl(online.id)))
                                    .navigation()
                        }
                    }
                })
            } else {
                ARouter.getInstance()
                        .build("/browser/BrowserActivity")
                        .withString("url", H5Constants.buildH5Url(H5Constants.buildLearnPlanDetailUrl(online.id)))
                        .navigation()
            }
        }
        // Whole-row taps open details only for plans not at value 1, so a plan at 1 can only be
        // started through the child button.
        planAdapter.setOnItemClickListener { adapter, view, position ->
            val online = planAdapter.getItem(position)
            if (online.progressEnum.value != 1) {
                ARouter.getInstance()
                        .build("/browser/BrowserActivity")
                        .withString("url", H5Constants.buildH5Url(H5Constants.buildLearnPlanDetailUrl(online.id)))
                        .navigation()
            }
        }
    }

    /**
     * Builds the fragment component from the app component and injects this fragment's
     * dependencies.
     */
    override fun injectComponent(appComponent: AppComponent) {
        val builder = HomeFragmentTwoComponent.builder()
        builder.appComponent(appComponent)
        builder.build().inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).setOnRefreshListener {
            // Requesting page 1 makes the response take the first-page branch. The stored page
            // only changes once that request succeeds.
            viewModel!!.getTrainLearnPage(pageType, 1).observe(this, createResponseObserver())
        }

        // Asks for the stored page, which the previous success set to p plus one.
        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).setOnLoadMoreListener {
            viewModel!!.getTrainLearnPage(pageType, page).observe(this, createResponseObserver())
        }
    }

    /**
     * First load shows the loading indicator and requests the stored page, which is 1 unless a
     * response has already advanced it.
     */
    override fun lazyLoad() {
        showDefaultLoading()
        viewModel!!.getTrainLearnPage(pageType, page).observe(this, createResponseObserver())
    }

    /**
     * Each call yields a new observer, so every request's LiveData is observed on its own, tied to
     * this fragment as lifecycle owner.
     */
    private fun createResponseObserver(): Observer<Resource<PageResp<MutableList<TrainOnline>>>> {
        return object : Observer<Resource<PageResp<MutableList<TrainOnline>>>> {
            override fun onChanged(resource: Resource<PageResp<MutableList<TrainOnline>>>) {
                if (resource.isSuccess()) {
                    val resp = resource.dataOrDefault(null)
                    hideLoading()
                    resp?.let {
                        // A first page replaces the list and allows load more only when more pages
                        // exist; later pages append and close the footer. Example: with totalpage
                        // 3, p 1 enables load more and sets page 2; p 2 calls finishLoadMore and
                        // sets page 3; p 3 reports no more data.
                        if (it.p == 1) {
                            // Turns on the empty view for first-page results, so a first page with
                            // an empty list shows the pageType-specific hint.
                            planAdapter.isUseEmpty = true
                            it.objects?.let { it1 -> planAdapter.setList(it1) }
                            requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishRefresh()
                            requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).setEnableLoadMore(it.totalpage > 1)
                        } else {
                            if (it.p == it.totalpage) {
                                requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishLoadMoreWithNoMoreData()
                            } else {
                                requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishLoadMore()
                            }
                            planAdapter.addData(it.objects as MutableList<TrainOnline>)
                        }
                        page = it.p + 1
                    }
                }
                // Errors show the ApiException display message when there is one, otherwise the
                // raw message; a null message becomes the text null through string concatenation.
                if (resource.isError()) {
                    val err: Throwable = resource.getError()
                    hideLoading()
                    showToast(if (err is ApiException) err.getDisplayMessage() else err.message + "")

                    // Only a failed load more leaves the footer loading; anything else ends the refresh.
                    if (!requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).isLoading) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishRefresh(false)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishLoadMore(false)
                    }
                }
            }
        }
    }

    /**
     * For pageType values other than 1 and 2, the layout's own hint text stays.
     */
    private fun createEmptyView(): View {
        val emptyView = layoutInflater.inflate(R.layout.layout_list_empty, null)
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tvNoDataHint)

        if (pageType == 1) {
            tvEmpty.setText(R.string.pub_train_plan_current_empty)
        } else if (pageType == 2) {
            tvEmpty.setText(R.string.pub_train_plan_complete_empty)
        }
        return emptyView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
