/*
 * Shows a paged, pull-to-refresh list of live plan entries and, when one is tapped, decides
 * whether the user may open its playback. Refresh and load-more both call the view model's
 * loadLivingPlans and feed the result to a new observer from createHistoryObserver, which either
 * replaces or appends rows and moves pageNumber on. A tap goes through checkPlaybackAccess, which
 * loads user info, and then through startGxVerification, which shows a blocking dialog, navigates
 * directly, or runs GxRegulatoryUtils.startGxSdk, logs its result and saves the auth result before
 * navigating. initView must run before lazyLoad, because lazyLoad's autoRefresh fires the refresh
 * listener that initView installs.
 */
package com.dravivex.train.mcourse.mvvm.ui.live

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravivex.train.AppComponent
import com.dravivex.train.FragmentComponent
import com.dravivex.train.DialogButtonListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dravivex.train.KeyValueStore
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dravivex.train.Resource
import com.dravivex.train.ResultObserver
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.GxRegulatoryUtils
import com.dravivex.train.basesdk.util.TrainRoute
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.LivePlanLivingBean
import com.dravivex.train.mcourse.mvvm.model.live.LivePlaybackViewModel
import com.dravivex.train.mcourse.mvvm.ui.adapter.LiveHistoryAdapter
import com.hjq.toast.ToastUtils

/**
 * The viewModel is nullable, so every request below is made with safe calls and does nothing when
 * it is absent.
 */
class LiveHistoryFragment : BaseTrainMvvmFragment<LivePlaybackViewModel>() {

    override fun getLayoutId(): Int = R.layout.course_fragment_live_history

    override fun injectComponent(appComponent: AppComponent) {
        FragmentComponent.builder()
            .appComponent(appComponent)
            .build()
            .injectLiveHistoryFragment(this)
    }

    private val liveHistoryAdapter: LiveHistoryAdapter by lazy {
        LiveHistoryAdapter()
    }

    /**
     * Inflated without a parent, so it takes no layout params from a container. initView attaches
     * it to the adapter and sets its hint text.
     */
    private val emptyView: View by lazy {
        this@LiveHistoryFragment.layoutInflater.inflate(
            R.layout.layout_list_empty,
            null
        )
    }

    companion object {
        fun newInstance(): Fragment = LiveHistoryFragment()
    }
    /**
     * The page that the next load-more requests. It starts at 1 and becomes p + 1 after each
     * successful response, so a reply for page 2 sets it to 3.
     */
    private var pageNumber = 1

    override fun initData(savedInstanceState: Bundle?) {}

    /**
     * Returns a new observer on each call, because refresh and load-more each observe the fresh
     * LiveData that loadLivingPlans returns.
     */
    private fun createHistoryObserver(): ResultObserver<Resource<PageResp<List<LivePlanLivingBean>>>> {
        return object : ResultObserver<Resource<PageResp<List<LivePlanLivingBean>>>> {
            override fun onChanged(resource: Resource<PageResp<List<LivePlanLivingBean>>>) {
                if (resource.isSuccess()) {
                    val resp = resource.dataOrDefault(null)!!
                    // Page 1 replaces the list and turns load-more on only when there is more than
                    // one page. For totalpage 3, p=1 enables load-more, p=2 finishes normally, and
                    // p=3 finishes with no more data, so the footer stops asking.
                    if (resp.p == 1) {
                        liveHistoryAdapter.isUseEmpty = true
                        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.courseRefresh).finishRefresh()
                        liveHistoryAdapter.setList(resp.objects)
                        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.courseRefresh)
                            .setEnableLoadMore(resp.totalpage > 1)
                    } else {
                        if (resp.p == resp.totalpage) {
                            requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.courseRefresh).finishLoadMoreWithNoMoreData()
                        } else {
                            requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.courseRefresh).finishLoadMore()
                        }
                        liveHistoryAdapter.addData(resp.objects!!)
                    }
                    pageNumber = resp.p + 1
                }
                // The observer cannot tell whether a refresh or a load-more failed, so it finishes
                // both as failed. Turning the empty view on lets an empty list show its hint.
                if (resource.isError()) {
                    liveHistoryAdapter.isUseEmpty = true
                    liveHistoryAdapter.notifyDataSetChanged()
                    requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.courseRefresh).finishRefresh(false)
                    requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.courseRefresh).finishLoadMore(false)
                }
            }
        }
    }

    /**
     * Only entries whose gxRecord is true go on to the user-info request. False or null shows a
     * fixed toast instead. A missing courseId or planId is sent as an empty string.
     */
    private fun checkPlaybackAccess(b: LivePlanLivingBean) {
        if (b.gxRecord == true) {
            viewModel?.loadGxUserInfo(b.courseId ?: "", b.planId ?: "")
                ?.observe(this, object : ResultObserver<Resource<GxUserInfoBean>> {
                    override fun onChanged(resource: Resource<GxUserInfoBean>) {
                        if (resource.isLoading()) {
                            showDefaultLoading()
                        }
                        if (resource.isSuccess()) {
                            val userInfo = resource.dataOrDefault(null)
                            hideLoading()
                            startGxVerification(
                                userInfo!!,
                                b.courseId ?: "",
                                b.planId ?: "",
                                b.channelId?.let { H5Constants.buildLiveDetailUrl(it)?.let { H5Constants.buildH5Url(it) }?.let { H5Constants.addGxCourseCode(it, userInfo.gxCourseCode) } } ?: ""
                            )
                        }
                        if (resource.isError()) {
                            val exception = resource.error
                            hideLoading()
                            if (exception is ApiException) {
                                // Code 999 gets a modal dialog with only a confirm button, since
                                // the cancel text is empty. Other ApiException codes show a toast.
                                // Any other error only hides the loading indicator.
                                if (exception.code == 999) {
                                    MessageDialog.Builder(requireActivity()).apply {
                                        setTitle(R.string.sdk_prompt)
                                        setMessage(exception.displayMessage)
                                        setCancelText("")
                                        setConfirmText(R.string.sdk_ok_i_know)
                                        show()
                                    }
                                } else {
                                    ToastUtils.show(exception.displayMessage)
                                }
                            }
                        }
                    }
            })
        } else {
            ToastUtils.show("该适岗项目已结训，无法继续学习")
        }
    }

    /**
     * Shows the dialog before returning the builder. The confirm listener is a no-op, so the
     * dialog only informs the user.
     */
    private fun showNotLearnDialog(title: String?, message: String?): MessageDialog.Builder {
        return MessageDialog.Builder(requireActivity()).apply {
            setTitle(title ?: "")
            setMessage(message ?: "")
            setCancelText("")
            setConfirmText(R.string.sdk_ok_not_learn)
            setListener(object : DialogButtonListener {
                override fun onConfirm(dialog: BaseDialog?) = Unit
            })
            show()
        }
    }

    /**
     * The checks run in a fixed order: the study-time limit first, then whether verification is
     * required, then the SDK result, then whether the auth result still has to be saved.
     */
    private fun startGxVerification(
        gxUserInfoBean: GxUserInfoBean,
        courseId: String,
        planId: String,
        app_target: String
    ) {
        // A null sum counts as 0, so any non-null current time blocks the entry. For example,
        // current 120 with sum 100 shows the dialog and returns. A null current time never blocks.
        if (gxUserInfoBean.currentStudyTimeLength != null &&
            gxUserInfoBean.currentStudyTimeLength!! >= (gxUserInfoBean.sumStudyTimeLength ?: 0)
        ) {
            showNotLearnDialog(gxUserInfoBean.title, gxUserInfoBean.content)
            return
        }

        // Only an explicit false skips the SDK. True or null both start verification.
        if (gxUserInfoBean.gxRecordPer == false) {
            TrainRoute.navigation(app_target)
        } else {
            GxRegulatoryUtils.startGxSdk(
                requireActivity(),
                gxUserInfoBean.name,
                gxUserInfoBean.idCardNo,
                gxUserInfoBean.gxCourseCode
            ) { success, msg, tId ->
                viewModel?.collectGxLog(gxUserInfoBean.name, KeyValueStore.getString("user_mobile"), DateTimeUtil.formatTime(DateTimeUtil.DATE, System.currentTimeMillis()), success == 0, msg ?: "")
                    ?.observe(this, NoOpBaseRespObserver)
                if (success == 0) {
                    // When authResult is already true, the save step is skipped. Otherwise the
                    // transaction id, or an empty string, is saved, and navigation waits until the
                    // save succeeds. A failed save shows a toast and stays on the list.
                    if (!gxUserInfoBean.authResult) {
                        viewModel?.saveAuthResult(courseId, planId, tId ?: "")
                            ?.observe(this, object : ResultObserver<Resource<ResultDataBean<Boolean>>> {
                                override fun onChanged(resource: Resource<ResultDataBean<Boolean>>) {
                                    if (resource.isLoading()) {
                                        showDefaultLoading()
                                    }
                                    if (resource.isSuccess()) {
                                        val saveOk = resource.dataOrDefault(null)
                                        hideLoading()
                                        TrainRoute.navigation(app_target)
                                    }
                                    if (resource.isError()) {
                                        val exception = resource.error
                                        hideLoading()
                                        if (exception is ApiException) {
                                            showToast(exception.displayMessage)
                                        }
                                    }
                                }
                            })
                    } else {
                        TrainRoute.navigation(app_target)
                    }
                } else {
                    ToastUtils.show("认证失败")
                }
            }
        }
    }

    override fun initView(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The RecyclerView and refresh layout are looked up again on each use rather than being
        // held in fields.
        requireView().findViewById<RecyclerView>(R.id.courseRecyclerContent).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.courseRecyclerContent).adapter =
            liveHistoryAdapter
        liveHistoryAdapter.setEmptyView(emptyView)
        emptyView.findViewById<TextView>(R.id.tvNoDataHint).setText(R.string.course_live_playback_empty)
        // The empty view stays off until the first response, so it does not appear before any data
        // has loaded. The history observer turns it on.
        liveHistoryAdapter.isUseEmpty = false
        // Load-more stays disabled until a first page reports more than one page.
        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.courseRefresh)
            .setEnableLoadMore(false)
        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.courseRefresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Refresh always asks for page 1, which makes the observer replace the list
                    // and reset pageNumber.
                    viewModel?.loadLivingPlans(1)?.observe(this@LiveHistoryFragment,
                        createHistoryObserver()
                    )
                }
            })
        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.courseRefresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // Requests the page stored by the last successful response.
                    viewModel?.loadLivingPlans(pageNumber)?.observe(this@LiveHistoryFragment,
                        createHistoryObserver()
                    )
                }
            })
        liveHistoryAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // The click position indexes the adapter's own data list, so it matches the row
                // that was tapped.
                val b = liveHistoryAdapter.data[i] as LivePlanLivingBean
                checkPlaybackAccess(b)
            }
        })
    }

    /**
     * lazy load data
     */
    override fun lazyLoad() {
        // autoRefresh plays the refresh animation and calls the refresh listener, so the first
        // load is a page-1 request.
        requireView().findViewById<com.scwang.smart.refresh.layout.SmartRefreshLayout>(R.id.courseRefresh).autoRefresh()
    }

    /**
     * A single shared observer for requests whose result is not used, such as the verification
     * log.
     */
    private object NoOpBaseRespObserver : ResultObserver<Resource<BaseResp<Any>>> {
        override fun onChanged(resource: Resource<BaseResp<Any>>) = Unit
    }
}
