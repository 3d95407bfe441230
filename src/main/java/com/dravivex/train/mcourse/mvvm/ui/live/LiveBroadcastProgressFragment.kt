/*
 * Shows a paged, pull-to-refresh list of live plans and sends a tapped plan either to a notice or,
 * through an identity check, to its live page. The refresh layout's listeners ask the view model
 * for a page and pass the result to a page observer. That observer replaces or appends adapter
 * data and records the next page in currentPage. A tap loads user info for the plan, builds the
 * target URL, and hands both to startGxSdk. startGxSdk checks study time, may run the external
 * check, logs its outcome and may save an auth result before navigating. Loading starts only when
 * lazyLoad triggers an automatic refresh.
 */
package com.dravivex.train.mcourse.mvvm.ui.live

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.train.AppComponent
import com.dravivex.train.FragmentComponent
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.KeyValueStore
import com.dravivex.train.Resource
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.GxRegulatoryUtils
import com.dravivex.train.basesdk.util.TrainRoute
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.LivePlanLivingBean
import com.dravivex.train.mcourse.mvvm.model.live.LiveBroadcastProgressViewModel
import com.dravivex.train.mcourse.mvvm.ui.adapter.LiveBroadcastProgressAdapter
import com.hjq.toast.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class LiveBroadcastProgressFragment : BaseTrainMvvmFragment<LiveBroadcastProgressViewModel>() {
    /**
     * Next page number to request on load-more. The page observer sets it to the last received
     * page plus one, so it only holds a real page after page 1 has arrived.
     */
    private var currentPage: Int = 1

    private val liveBroadcastProgressAdapter by lazy { LiveBroadcastProgressAdapter() }

    /**
     * Inflated without a parent, so it gets no layout params from a container; initView sets its
     * hint text.
     */
    private val emptyView by lazy { layoutInflater.inflate(R.layout.layout_list_empty, null) }

    companion object {
        fun newInstance(): Fragment = LiveBroadcastProgressFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.course_fragment_live_broadcast_progress
    }

    /**
     * Confirm handler for the not-learn dialog; its confirm callback does nothing.
     */
    private object DismissListener : DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
        }
    }

    /**
     * Builds and immediately shows a dialog with an empty cancel text; a null title or message
     * becomes empty text. The builder is returned, but startGxSdk does not use it.
     */
    private fun showNotLearnDialog(title: String?, message: String?): MessageDialog.Builder {
        return MessageDialog.Builder(requireActivity()).apply {
            setTitle(title ?: "")
            setMessage(message ?: "")
            setCancelText("")
            setConfirmText(R.string.sdk_ok_not_learn)
            setListener(DismissListener)
            show()
        }
    }

    private fun startGxSdk(gxUserInfoBean: GxUserInfoBean, courseId: String, planId: String, appTarget: String) {
        // The study-time check applies only when currentStudyTimeLength is present, and a missing
        // total counts as 0. For example, current 120 against total 120 shows the dialog and
        // stops, while 90 against 120 continues.
        gxUserInfoBean.currentStudyTimeLength?.let { studyTime ->
            if (studyTime >= (gxUserInfoBean.sumStudyTimeLength ?: 0)) {
                showNotLearnDialog(gxUserInfoBean.title, gxUserInfoBean.content)
                return
            }
        }
        // Only an explicit false skips the identity check and navigates directly; true or null
        // both go through the SDK.
        if (gxUserInfoBean.gxRecordPer == false) {
            TrainRoute.navigation(appTarget)
        } else {
            // The callback receives a result code, a description and a session id. Every outcome
            // is first reported through collectGxLog with the name, the stored mobile number, the
            // formatted current time and whether the code was 0.
            GxRegulatoryUtils.startGxSdk(requireActivity(),
                    gxUserInfoBean.name,
                    gxUserInfoBean.idCardNo,
                    gxUserInfoBean.gxCourseCode) { code, codeDesc, sessionId ->
                viewModel?.collectGxLog(
                        gxUserInfoBean.name,
                        KeyValueStore.getString("user_mobile"),
                        DateTimeUtil.formatTime(DateTimeUtil.DATE, System.currentTimeMillis()),
                        code == 0, codeDesc ?: "")?.observe(this) { }
                // Code 0 counts as success. If authResult is false, the result is saved with the
                // session id (empty when null), and navigation waits for that save to succeed.
                // Otherwise navigation happens at once.
                if (0 == code) {
                    if (!gxUserInfoBean.authResult) {
                        viewModel?.saveAuthResult(courseId, planId, sessionId ?: "")
                                ?.observe(this, object : Observer<Resource<ResultDataBean<Boolean>>> {
                                    override fun onChanged(resource: Resource<ResultDataBean<Boolean>>) {
                                        if (resource.isLoading) {
                                            showDefaultLoading()
                                        }
                                        if (resource.isSuccess) {
                                            hideLoading()
                                            TrainRoute.navigation(appTarget)
                                        }
                                        if (resource.isError) {
                                            // An error resource without an error object returns
                                            // here. Only ApiException errors are shown, as a toast
                                            // of their display message.
                                            val error = resource.error ?: return
                                            hideLoading()
                                            when (error) {
                                                is ApiException -> {
                                                    showToast(error.displayMessage)
                                                }
                                            }
                                        }
                                    }
                                })
                    } else {
                        TrainRoute.navigation(appTarget)
                    }
                } else {
                    // Any non-zero code ends with a fixed toast and no navigation.
                    ToastUtils.show("认证失败")
                }
            }
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<RecyclerView>(R.id.courseRecyclerContent).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = liveBroadcastProgressAdapter
        }
        liveBroadcastProgressAdapter.setEmptyView(emptyView)
        emptyView.findViewById<TextView>(R.id.tvNoDataHint)
                .setText(R.string.course_live_broadcast_progress_empty)
        // Keeps the empty view hidden until the first result or error arrives, so it is not shown
        // before any data has loaded.
        liveBroadcastProgressAdapter.isUseEmpty = false
        // Load-more stays off until a first page reports more than one page in total.
        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).setEnableLoadMore(false)
        // Pull-to-refresh always requests page 1, and the observer then replaces the list rather
        // than appending.
        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).setOnRefreshListener {
            viewModel?.loadLivingPlans(1)?.observe(this@LiveBroadcastProgressFragment, createPageObserver())
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).setOnLoadMoreListener {
            // Requests currentPage, which the previous successful response set to its own page
            // plus one.
            viewModel?.loadLivingPlans(currentPage)?.observe(this@LiveBroadcastProgressFragment, createPageObserver())
        }
        liveBroadcastProgressAdapter.setOnItemClickListener { _, _, position ->
            val item = liveBroadcastProgressAdapter.data[position]
            handleLivePlan(item)
        }
    }

    /**
     * Each request gets a new observer. Refresh and load-more results are told apart by the
     * response's page number p, not by which listener made the request.
     */
    private fun createPageObserver(): Observer<Resource<PageResp<List<LivePlanLivingBean>>>> {
        return object : Observer<Resource<PageResp<List<LivePlanLivingBean>>>> {
            override fun onChanged(resource: Resource<PageResp<List<LivePlanLivingBean>>>) {
                if (resource.isSuccess) {
                    resource.dataOrDefault(null)!!.let {
                        // For example, page 1 of totalpage 3 replaces the list, enables load-more
                        // and sets currentPage to 2. Page 2 calls finishLoadMore, appends and
                        // leaves 3. Page 3 equals totalpage, so the observer signals that no more
                        // data exists.
                        if (it.p == 1) {
                            liveBroadcastProgressAdapter.isUseEmpty = true
                            requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).finishRefresh()
                            liveBroadcastProgressAdapter.setList(it.objects)
                            requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh)
                                    .setEnableLoadMore(it.totalpage > 1)
                        } else {
                            if (it.p == it.totalpage) {
                                requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh)
                                        .finishLoadMoreWithNoMoreData()
                            } else {
                                requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh)
                                        .finishLoadMore()
                            }
                            liveBroadcastProgressAdapter.addData(it.objects!!)
                        }
                        currentPage = it.p + 1
                    }
                }
                // On failure, the empty view is allowed and the adapter is redrawn. Refresh and
                // load-more are both finished as failed, because the observer cannot tell which
                // one was running.
                if (resource.isError) {
                    liveBroadcastProgressAdapter.isUseEmpty = true
                    liveBroadcastProgressAdapter.notifyDataSetChanged()
                    requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).finishRefresh(false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).finishLoadMore(false)
                }
            }
        }
    }

    private fun handleLivePlan(livePlanLiving: LivePlanLivingBean) {
        // Only an explicit true gxRecord goes on to load user info; false or null shows a fixed
        // toast.
        if (true == livePlanLiving.gxRecord) {
            viewModel?.loadGxUserInfo(livePlanLiving.courseId ?: "", livePlanLiving.planId ?: "")
                    ?.observe(this, object : Observer<Resource<GxUserInfoBean>> {
                        override fun onChanged(resource: Resource<GxUserInfoBean>) {
                            if (resource.isLoading) {
                                showDefaultLoading()
                            }
                            if (resource.isSuccess) {
                                resource.dataOrDefault(null).let { userInfo ->
                                    hideLoading()
                                    // The target is the live detail URL for channelId, turned into
                                    // an H5 URL and given the user's gxCourseCode. A null
                                    // channelId, or a null from any of these steps, gives an empty
                                    // target.
                                    startGxSdk(
                                            userInfo!!,
                                            livePlanLiving.courseId ?: "",
                                            livePlanLiving.planId ?: "",
                                            livePlanLiving.channelId?.let { id ->
                                                H5Constants.buildLiveDetailUrl(id)
                                                        ?.let { H5Constants.buildH5Url(it) }
                                                        ?.let { H5Constants.addGxCourseCode(it, userInfo.gxCourseCode) }
                                            } ?: ("")
                                    )
                                }
                            }
                            if (resource.isError) {
                                val error = resource.error ?: return
                                hideLoading()
                                when (error) {
                                    is ApiException -> {
                                        // Error code 999 shows its message in a dialog with an
                                        // empty cancel text. Other ApiException codes show a
                                        // toast, and other error types show nothing.
                                        if (error.code == 999) {
                                            MessageDialog.Builder(requireActivity()).apply {
                                                setTitle(R.string.sdk_prompt)
                                                setMessage(error.displayMessage)
                                                setCancelText("")
                                                setConfirmText(R.string.sdk_ok_i_know)
                                                show()
                                            }
                                        } else {
                                            ToastUtils.show(error.displayMessage)
                                        }
                                    }
                                }
                            }
                        }
                    })
        } else {
            ToastUtils.show("该适岗项目已结训，无法继续学习")
        }
    }

    override fun injectComponent(appComponent: AppComponent) {
        // Builds a FragmentComponent from the app-level component and injects this fragment
        // through it.
        FragmentComponent
                .builder()
                .appComponent(appComponent)
                .build()
                .injectLiveProgressFragment(this)
    }

    override fun lazyLoad() {
        // autoRefresh fires the refresh listener set in initView, so the first page load starts
        // here; initData does nothing.
        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).autoRefresh()
    }
}
