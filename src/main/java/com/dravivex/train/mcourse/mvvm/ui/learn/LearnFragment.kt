/*
 * Shows the user's in-progress courses in a pull-to-refresh RecyclerView and sends a tapped item
 * to the right destination. Pages come from the view model's getLearningList as LiveData. One
 * observer factory fills the adapter, switches load-more on or off and advances the page field. A
 * tap first asks getCourseRoute whether to redirect, sometimes after a confirm dialog. routeCourse
 * then opens an H5 live page or the course detail activity, or hands off to the gx checks in
 * handleStudyProgress, which may show a timed dialog or run GxRegulatoryUtils.startGxSdk before
 * navigating. lazyLoad and any ArgChecker EventBus event both reload page 1.
 */
package com.dravivex.train.mcourse.mvvm.ui.learn

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.AppComponent
import com.dravivex.train.ArgChecker
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.FragmentComponent
import com.dravivex.train.KeyValueStore
import com.dravivex.train.Resource
import com.dravivex.train.ResultObserver
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.GxRegulatoryUtils
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.basesdk.util.TrainRoute
import com.dravivex.train.basesdk.util.trainAutoDispose
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.ProceedLearningBean
import com.dravivex.train.mcourse.mvvm.model.learn.LearnFragmentViewModel
import com.dravivex.train.mcourse.mvvm.ui.adapter.LearnFragmentAdapter
import com.hjq.toast.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.core.Observable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * description：正在学
 */

class LearnFragment  : BaseTrainMvvmFragment<LearnFragmentViewModel>() {

    /**
     * Holds the builder returned by showResultDialog so its 10-second timer can dismiss that
     * dialog; a cancel sets it back to null. The route-confirm dialog in launchCourseRoute uses
     * its own local builder of the same name, not this field.
     */
    private var dialogBuilder: MessageDialog.Builder? = null
    private val learnAdapter by lazy { LearnFragmentAdapter() }
    /**
     * Inflated once, on first access, and handed to the adapter in initView, where its hint text
     * is also set.
     */
    private val emptyView by lazy { layoutInflater.inflate(R.layout.layout_list_empty, null) }
    /**
     * Next page to request on load-more. The list observer sets it to the returned page number
     * plus one, so a page-1 response leaves it at 2.
     */
    private var page = 1

    override fun getLayoutId(): Int {
        return R.layout.course_fragment_learn
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TitleBar>(R.id.courseTitle).setLeftIcon(null)
        with(requireView().findViewById<RecyclerView>(R.id.courseRecyclerContent)) {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = learnAdapter
        }
        // The empty view is attached but kept hidden until the first response arrives, so an empty
        // adapter shows no hint before loading. The list observer turns it on after a page-1
        // success and after any error.
        learnAdapter.setEmptyView(this.emptyView)
        learnAdapter.isUseEmpty = false
        emptyView.findViewById<TextView>(R.id.tvNoDataHint).setText(R.string.course_learn_list_empty)
        // Load-more starts disabled; the observer enables it only when page 1 reports more than
        // one total page.
        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).setOnRefreshListener {
            reloadFirstPage()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).setOnLoadMoreListener {
            // Asks for whatever the page field holds. Each pull registers a fresh observer on the
            // LiveData returned by the view model.
            viewModel?.getLearningList(page)?.observe(this, getListObserver())
        }
        // Items are cast to ProceedLearningBean, so the adapter's data must hold only that type.
        // Null ids become empty strings, and the item counts as live only when learnSource equals
        // 3.
        learnAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = learnAdapter.data[position] as ProceedLearningBean
            launchCourseRoute(
                bean.courseId ?: "",
                bean.planId ?: "",
                bean.courseType,
                bean.tabSource,
                bean.curriculumType,
                bean.channelId,
                bean.learnSource != null && bean.learnSource == 3,
                bean.gxRecord == true
            )
        }
    }

    private fun reloadFirstPage() {
        // Always requests page 1, which the observer treats as a replace rather than an append.
        viewModel?.getLearningList(1)?.observe(this, getListObserver())
    }


    /**
     * Asks the view model for a route decision on the tapped course, then calls routeCourse. When
     * the response has needRoute, its ids, types, channel and gx flag replace the tapped item's,
     * and isLive is forced to false. If needMsg is also true, routing waits for the confirm button
     * of a dialog showing routeMess. Otherwise the tapped item's own values go on, with only the
     * gx user info taken from the response. curriculumType always comes from the tapped item.
     */
    private fun launchCourseRoute(
        courseId: String,
        planId: String,
        courseType: Int?,
        tabSource: Int?,
        curriculumType: String?,
        channelId: String?,
        isLive: Boolean,
        gxRecord: Boolean
    ) {
        viewModel?.getCourseRoute(courseId, planId, gxRecord, tabSource)
            ?.observe(this, object : ResultObserver<Resource<CourseRouteBean>> {
                override fun onChanged(resource: Resource<CourseRouteBean>) {
                    if (resource.isLoading()) {
                        showDefaultLoading()
                    }
                    if (resource.isSuccess()) {
                        val data: CourseRouteBean? = resource.getData()
                        hideLoading()
                        // A null response body is handled like needRoute false: the tapped item's
                        // values are used and gxBean becomes null.
                        if (data != null && data.needRoute) {
                            if (data.needMsg == true) {
                                val dialogBuilder = MessageDialog.Builder(requireActivity()).apply {
                                    setTitle(R.string.sdk_warm_prompt)
                                    setMessage(data.routeMess ?: "")
                                    setConfirmText(R.string.sdk_immediately_learn)
                                    setCancelText(R.string.sdk_learn_later)
                                    // Only onConfirm is overridden, so only the confirm button
                                    // leads on to routeCourse.
                                    setListener(object : DialogButtonListener {
                                        override fun onConfirm(dialog: BaseDialog?) {
                                            routeCourse(
                                                data.courseId,
                                                data.learningPlanId,
                                                data.courseType,
                                                data.tabSource,
                                                curriculumType,
                                                data.channelId,
                                                false,
                                                data.gxRecord,
                                                data.gxUserInfoBean
                                            )
                                        }
                                    })
                                }
                                dialogBuilder.show()
                            } else {
                                routeCourse(
                                    data.courseId,
                                    data.learningPlanId,
                                    data.courseType,
                                    data.tabSource,
                                    curriculumType,
                                    data.channelId,
                                    false,
                                    data.gxRecord,
                                    data.gxUserInfoBean
                                )
                            }
                        } else {
                            routeCourse(
                                courseId,
                                planId,
                                courseType,
                                tabSource,
                                curriculumType,
                                channelId,
                                isLive,
                                gxRecord,
                                data?.gxUserInfoBean
                            )
                        }
                    }
                    // On error the loading indicator is hidden and nothing else happens: no
                    // navigation and no message.
                    if (resource.isError()) {
                        val error: Throwable? = resource.getError()
                        hideLoading()
                    }

                }
            })
    }

    /**
     * Picks the destination. With gxRecord true and gx user info present, handleStudyProgress
     * decides. Otherwise a live item opens the H5 live detail page built from channelId. Any other
     * item opens the course detail activity with tabPath 8 and gxRecord false. So a gxRecord item
     * without gx info skips the gx checks entirely.
     */
    private fun routeCourse(
        courseId: String?,
        planId: String?,
        courseType: Int?,
        tabSource: Int?,
        curriculumType: String?,
        channelId: String?,
        isLive: Boolean,
        gxRecord: Boolean,
        gxBean: GxUserInfoBean?,
    ) {
        if (gxRecord && gxBean != null) {
            handleStudyProgress(
                gxBean,
                courseId,
                planId ?: "",
                courseType,
                tabSource,
                curriculumType ?: "",
                channelId,
                isLive
            )
        } else {
            if (isLive) {
                // If channelId is null or buildLiveDetailUrl returns null, an empty string is
                // passed to TrainRoute.navigation.
                TrainRoute.navigation(
                    channelId?.let {
                        H5Constants.buildLiveDetailUrl(it)?.let { it1 ->
                            H5Constants.buildH5Url(
                                it1
                            )
                        }
                    } ?: "")
            } else {
                navigateToCourseDetail(
                    courseId,
                    courseType,
                    tabSource,
                    planId,
                    curriculumType ?: "",
                    8,
                    false,
                    ""
                )
            }
        }
    }

    /**
     * Builds a new observer for each request. The page number in the response, not the one
     * requested, decides between replacing and appending. For example, p=2 with totalpage=3
     * appends, calls finishLoadMore and sets page to 3, while p=3 calls
     * finishLoadMoreWithNoMoreData instead.
     */
    private fun getListObserver(): ResultObserver<Resource<PageResp<List<ProceedLearningBean>>>> {
        return object :
            ResultObserver<Resource<PageResp<List<ProceedLearningBean>>>> {
            override fun onChanged(resource: Resource<PageResp<List<ProceedLearningBean>>>) {
                if (resource.isSuccess()) {
                    val data: PageResp<List<ProceedLearningBean>>? = resource.getData()
                    hideLoading()
                    if (data!!.p == 1) {
                        // Page 1 replaces the whole list and ends the pull-to-refresh, and only
                        // from here on may an empty result show the empty hint.
                        learnAdapter.isUseEmpty = true
                        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh)
                            .finishRefresh()
                        learnAdapter.setList(data.objects)
                        // Load-more is enabled only when more than one page exists; totalpage 1
                        // leaves it off.
                        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh)
                            .setEnableLoadMore(data.totalpage > 1)
                    } else {
                        if (data.p == data.totalpage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh)
                                .finishLoadMoreWithNoMoreData()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh)
                                .finishLoadMore()
                        }
                        learnAdapter.addData(data.objects!!)
                    }
                    page = data.p + 1
                }
                // Shows the empty view, so an empty list displays the hint, then ends both refresh
                // and load-more as failed. page is left unchanged, so the next load-more asks for
                // the same page again.
                if (resource.isError()) {
                    val error: Throwable? = resource.getError()
                    hideLoading()
                    learnAdapter.isUseEmpty = true
                    learnAdapter.notifyDataSetChanged()
                    requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh)
                        .finishRefresh(false)
                    requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh)
                        .finishLoadMore(false)
                }
            }
        }
    }

    /**
     * * 跳转详情
     * * @param courseId
     * * @param courseType 课程间类型
     * * @param tabSource 标签进入来源
     * * @param planId 学习计划id
     * * @param curriculumType 课程整体类型
     * * @param tabPath 进入页面路径
     * * @param gxRecord 是否是gx课程卡片
     * * @param gxCourseCode gx课程code
     */
    private fun navigateToCourseDetail(
        courseId: String?,
        courseType: Int?,
        tabSource: Int?,
        planId: String?,
        curriculumType: String?,
        tabPath: Int,
        gxRecord: Boolean,
        gxCourseCode: String?
    ) {
        // A null courseType or tabSource becomes -1 and a null courseId an empty string. planId,
        // curriculumType and gxCourseCode are passed as given, and learnPlanName is always empty.
        ARouter.getInstance().build("/course/CourseDetailListActivity")
            .withString("courseId", courseId ?: "")
            .withInt("courseType", courseType ?: -1)
            .withInt("tabSource", tabSource ?: -1)
            .withString("learningPlanId", planId)
            .withString("learnPlanName", "")
            .withString("curriculumType", curriculumType)
            .withString("gx_course_code", gxCourseCode)
            .withInt("from_path", tabPath)
            .withBoolean("gx_record", gxRecord)
            .navigation()
    }

    /**
     * Runs on the main thread for each non-null ArgChecker event: it shows the loading indicator
     * and reloads page 1. Delivery depends on isEventBusEnabled returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(messageEvent: ArgChecker?) {
        if (messageEvent != null) {
            showDefaultLoading()
            reloadFirstPage()
        }
    }

    override fun lazyLoad() {
        // autoRefresh fires the refresh listener set in initView, which loads page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).autoRefresh()
    }

    override fun injectComponent(appComponent: AppComponent) {
        // Builds a FragmentComponent on top of the app component and injects this fragment through
        // injectLearnFragment.
        FragmentComponent.builder().appComponent(appComponent).build().injectLearnFragment(this)
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Runs the gx checks in a fixed order; the first one that applies decides, and the later ones
     * are skipped.
     */
    private fun handleStudyProgress(
        gxUserInfoBean: GxUserInfoBean,
        courseId: String?,
        planId: String?,
        courseType: Int?,
        tabSource: Int?,
        curriculumType: String,
        channelId: String?,
        isLive: Boolean
    ) {
        // Stops with a result dialog when currentStudyTimeLength is non-null and at least
        // sumStudyTimeLength, with a null sum counting as 0. For example, 3600 against 3600 stops,
        // and any non-null length stops when the sum is null. A null current length skips this
        // check.
        if (gxUserInfoBean.currentStudyTimeLength != null && gxUserInfoBean.currentStudyTimeLength!! >= (gxUserInfoBean.sumStudyTimeLength
                ?: 0)
        ) {
            // The returned builder goes into the field so the dialog's auto-dismiss timer can
            // reach it.
            dialogBuilder = showResultDialog(gxUserInfoBean.title, gxUserInfoBean.content, true)
            return
        }
        // Only an explicit false takes the plain path: navigation with tabPath 8, gxRecord false
        // and an empty gx course code. A null gxRecordPer goes to the SDK branch below.
        if (gxUserInfoBean.gxRecordPer == false) {
            if (isLive) {
                val url = channelId?.let {
                    H5Constants.buildLiveDetailUrl(it)?.let { it1 ->
                        H5Constants.buildH5Url(
                            it1
                        )
                    }
                } ?: ""
                TrainRoute.navigation(url)
            } else {
                navigateToCourseDetail(
                    courseId,
                    courseType,
                    tabSource,
                    planId,
                    curriculumType,
                    8,
                    false,
                    ""
                )
            }
        } else {
            // The callback gets authResult, a message and a token. Each attempt is logged through
            // collectGxLog with the stored user_mobile value, the current time formatted as
            // DateTimeUtil.DATE and whether authResult was 0.
            GxRegulatoryUtils.startGxSdk(
                requireActivity(),
                gxUserInfoBean.name,
                gxUserInfoBean.idCardNo,
                gxUserInfoBean.gxCourseCode
            ) { authResult, msg, token ->
                viewModel?.collectGxLog(
                    gxUserInfoBean.name,
                    KeyValueStore.getString("user_mobile"),
                    DateTimeUtil.formatTime(
                        DateTimeUtil.DATE,
                        System.currentTimeMillis()
                    ), authResult == 0, msg ?: ""
                )?.observe(this, object : ResultObserver<Resource<BaseResp<Any>>> {
                    // The log response is observed with an empty callback, so its outcome never
                    // affects navigation.
                    override fun onChanged(resource: Resource<BaseResp<Any>>) {}
                })
                if (authResult == 0) {
                    // When the bean's authResult is false, the token is saved first and navigation
                    // waits for a successful save. When it is already true, navigation happens at
                    // once. Both paths use tabPath 4, gxRecord true and the bean's gxCourseCode.
                    if (!gxUserInfoBean.authResult) {
                        viewModel?.saveGxAuthResult(courseId ?: "", planId ?: "", token ?: "")
                            ?.observe(this,
                                object : ResultObserver<Resource<ResultDataBean<Boolean>>> {
                                    override fun onChanged(resource: Resource<ResultDataBean<Boolean>>) {
                                        if (resource.isLoading()) {
                                            showDefaultLoading()
                                        }
                                        if (resource.isSuccess()) {
                                            val data: ResultDataBean<Boolean>? = resource.getData()
                                            hideLoading()
                                            // Any successful save response leads to navigation;
                                            // its Boolean value is not examined.
                                            if (isLive) {
                                                val url = channelId?.let {
                                                    H5Constants.buildLiveDetailUrl(it)
                                                        ?.let { it1 -> H5Constants.buildH5Url(it1) }
                                                } ?: ""
                                                TrainRoute.navigation(url)
                                            } else {
                                                navigateToCourseDetail(
                                                    courseId,
                                                    courseType,
                                                    tabSource,
                                                    planId,
                                                    curriculumType,
                                                    4,
                                                    true,
                                                    gxUserInfoBean.gxCourseCode
                                                )
                                            }
                                        }
                                        // On a failed save, only an ApiException shows its
                                        // displayMessage; other errors just hide loading, and
                                        // nothing opens.
                                        if (resource.isError()) {
                                            val error: Throwable? = resource.getError()
                                            hideLoading()
                                            if (error is ApiException) {
                                                showToast(error.displayMessage)
                                            }
                                        }
                                    }
                                })
                    } else {
                        if (isLive) {
                            val url = channelId?.let {
                                H5Constants.buildLiveDetailUrl(it)
                                    ?.let { it1 -> H5Constants.buildH5Url(it1) }
                            } ?: ""
                            TrainRoute.navigation(url)
                        } else {
                            navigateToCourseDetail(
                                courseId,
                                courseType,
                                tabSource,
                                planId,
                                curriculumType,
                                4,
                                true,
                                gxUserInfoBean.gxCourseCode
                            )
                        }
                    }
                } else {
                    // A non-zero authResult shows a toast and opens nothing.
                    ToastUtils.show("认证失败")
                }
            }
        }
    }

    /**
     * Builds and shows a MessageDialog, then returns its builder. With finish true, the cancel
     * text is set to an empty string and only the acknowledge text is set on confirm. Otherwise
     * the cancel and confirm buttons get the continue-learning and have-a-rest texts.
     */
    private fun showResultDialog(title: String?, message: String?, finish: Boolean?): MessageDialog.Builder {
        val builder = MessageDialog.Builder(requireActivity()).apply {
            setTitle(title ?: "")
            setMessage(message ?: "")
            if (finish == true) {
                setCancelText("")
                setConfirmText(R.string.sdk_ok_i_know)
            } else {
                setCancelText(R.string.sdk_continue_learn)
                setConfirmText(R.string.sdk_ok_have_rest)
            }
        }
        // Closes the dialog automatically 10 seconds after it is shown
        builder.setOnShowListener {
            // The timer is disposed on ON_PAUSE, so if the screen pauses within the 10 seconds the
            // dialog is left open.
            Observable.timer(10, TimeUnit.SECONDS).compose(RxUtil.rxSchedulerHelper())
                .trainAutoDispose(this, Lifecycle.Event.ON_PAUSE).subscribe {
                    // Dismisses through the field rather than the local builder.
                    // handleStudyProgress fills the field from this method's return value well
                    // before the timer fires, and after a cancel the field is null, so nothing is
                    // dismissed.
                    dialogBuilder?.dismiss()
                }
        }
        // Clearing the field on cancel stops a pending timer from acting on a dialog that is
        // already gone.
        builder.addOnCancelListener {
            dialogBuilder = null
        }
        builder.show()
        return builder
    }
}
