/*
 * Shows offline records as a paged list with pull-to-refresh and load-more. lazyLoad requests the
 * stored page, a refresh requests page 1, and load-more requests the stored page again. Each
 * request gets its own observer. The observer fills the shared adapter, ends the refresh or footer
 * animation, shows toasts and toggles the loading indicator. Successful responses move the shared
 * page counter forward, so later load-more calls continue from there.
 */
package com.dravivex.train.mpublic.mvvm.ui.my.record

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.train.AppComponent
import androidx.lifecycle.Observer
import com.dravivex.train.ComponentFactory
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.adapter.RecordOfflineAdapter
import com.dravivex.train.mpublic.mvvm.model.entity.OfflineRecord
import com.dravivex.train.mpublic.mvvm.model.my.RecordFragmentViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class RecordOfflineFragment: BaseTrainMvvmFragment<RecordFragmentViewModel>(){
    /**
     * Every observer writes to this single adapter, so all pages build up in one list.
     */
    private val planAdapter by lazy { RecordOfflineAdapter() }
    /**
     * Next page to request. It starts at 1 and is set only by a successful response, to the page
     * after the one received.
     */
    private var page=1

    override fun getLayoutId(): Int =R.layout.pub_fragment_learn_plan

    private fun createEmptyView(): View {
        // The view is inflated with no parent so the adapter can attach it as its empty view.
        // Empty view display is turned on only once a first page arrives.
        val view = layoutInflater.inflate(R.layout.layout_list_empty, null)
        val title  = view.findViewById<TextView>(R.id.tvNoDataHint)
        title.setText(R.string.pub_hinit_offline_record)
        return view
    }

    /**
     * A fresh observer is built for every request. The success, error and loading checks are
     * separate ifs, so a resource that has more than one flag set runs each matching branch.
     */
    private fun createObserver(): Observer<Resource<PageResp<List<OfflineRecord>>>> {
        return Observer {
            if (it.isSuccess) {
                val data = it.dataOrDefault(null)
                if (data != null) {
                    // The first page replaces the list, later pages are appended
                    if (data.p == 1) {
                        planAdapter.isUseEmpty = true
                        data.objects?.run { planAdapter.setList(this) }
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
                            .finishRefresh()
                        // For example, totalpage 3 enables load-more after the first page, while
                        // totalpage 1 disables it.
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
                            .setEnableLoadMore(data.totalpage > 1)
                    } else {
                        // For example, with totalpage 3, the page 2 result ends the footer
                        // normally, and the page 3 result shows the no-more-data state.
                        if (data.p == data.totalpage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishLoadMoreWithNoMoreData()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishLoadMore()
                        }
                        planAdapter.addData(data.objects as MutableList<OfflineRecord>)
                    }
                    // For example, receiving p=2 sets page to 3, which the next load-more then
                    // requests.
                    page = data.p + 1
                }
                hideLoading()
            }

            if (it.isError) {
                // This branch relies on an error being present whenever isError is set.
                val error: Throwable = it.error!!
                // An ApiException supplies its displayMessage; any other error shows its raw
                // message text.
                val msg = if (error is ApiException) {
                    error.displayMessage
                } else {
                    "${error.message}"
                }

                showToast(msg)
                // Only a failed load more leaves the footer loading; anything else ends the refresh.
                if (!requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).isLoading){
                    requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
                        .finishRefresh(false)
                }
                else{
                    requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
                        .finishLoadMore(false)
                }
                hideLoading()
            }

            if (it.isLoading) {
                // The success or error branch of a later emission hides this indicator again.
                showDefaultLoading()
            }
        }
    }



    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.pubRvPlan)
            .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.pubRvPlan)
            .adapter    = planAdapter
        planAdapter.setEmptyView(createEmptyView())
    }

    override fun injectComponent(appComponent: AppComponent) {
        ComponentFactory.builder()
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
            .setOnRefreshListener {
                // Page 1 is requested; the stored page only changes once that request succeeds.
                viewModel!!.loadOfflineRecords(1).observe(this,createObserver())
            }

        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
            .setOnLoadMoreListener {
                // The stored page advances only on success, so after a failed load-more the same
                // page is requested again.
                viewModel!!.loadOfflineRecords(page).observe(this,createObserver())
            }
    }

    override fun lazyLoad() {
        // Before any response arrives, page is still 1, so the first load fetches page 1 and
        // replaces the list.
        viewModel!!.loadOfflineRecords(page).observe(this,createObserver())
    }
}
