package com.dravivex.train.mpublic.mvvm.ui.my.record

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.train.AppComponent
import com.dravivex.train.DaggerFragmentComponent
import com.dravivex.train.DataObserver
import com.dravivex.train.LoadMoreListener
import com.dravivex.train.RefreshListener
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
    private val planAdapter by lazy { RecordOfflineAdapter() }
    /**
     * Next page to request. It starts at 1, is reset to 1 on refresh, and only moves forward after
     * a successful response.
     */
    private var page=1

    override fun getLayoutId(): Int =R.layout.pub_fragment_learn_plan

    private fun createEmptyView(): View {
        val view = layoutInflater.inflate(R.layout.layout_list_empty, null)
        val title  = view.findViewById<TextView>(R.id.tvNoDataHint)
        title.setText(R.string.pub_hinit_offline_record)
        return view
    }

    private fun createObserver(): DataObserver<Resource<PageResp<List<OfflineRecord>>>> {
        return DataObserver {
            if (it.isSuccess()) {
                val data = it.getData(null)
                // A success with no data changes neither the list nor page, but loading is still
                // hidden.
                if (data != null) {
                    // The first page replaces the list, later pages are appended
                    if (data.p == 1) {
                        planAdapter.r0(true)
                        data.objects?.run { planAdapter.l0(this) }
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
                            .r()
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
                            .C(data.totalpage > 1)
                    } else {
                        // Receiving page number totalpage means nothing is left to load.
                        if (data.p == data.totalpage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).q()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).m()
                        }
                        planAdapter.e(data.objects as MutableList<OfflineRecord>)
                    }
                    // After page 2 of 5 arrives, the next load-more asks for page 3. A failed
                    // request leaves page unchanged, so the same page is asked for again.
                    page = data.p + 1
                }
                hideLoading()
            }

            if (it.isError()) {
                val error: Throwable = it.error()
                val msg = if (error is ApiException) {
                    error.displayMessage
                } else {
                    "${error.message}"
                }

                showToast(msg)
                // page is still 1 only when nothing has loaded yet or a refresh has just reset it,
                // so this is a failed first-page request.
                if (page==1){
                    requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
                        .u(false)
                }
                else{
                    requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
                        .p(false)
                }
                hideLoading()
            }

            if (it.isLoading()) {
                showDefaultLoading()
            }
        }
    }



    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.pubRvPlan)
            .layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.pubRvPlan)
            .adapter    = planAdapter
        planAdapter.d0(createEmptyView())
    }

    override fun setupComponent(appComponent: AppComponent) {
        DaggerFragmentComponent.builder()
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initListener(savedInstanceState: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
            .G(RefreshListener {
                // Reset so that page 1 is requested and a failure counts as a first-page error.
                page=1
                viewModel!!.loadOfflineRecords(page).h(this,createObserver())
            })

        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
            .F(LoadMoreListener {
                viewModel!!.loadOfflineRecords(page).h(this,createObserver())
            })
    }

    override fun lazyLoad() {
        viewModel!!.loadOfflineRecords(page).h(this,createObserver())
    }
}
