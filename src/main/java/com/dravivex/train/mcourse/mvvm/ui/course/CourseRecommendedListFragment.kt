/*
 * Shows a two-column grid of course sections that pages in from one of two view-model sources,
 * chosen by `pageType`, and routes a tapped course to its detail screen. `lazyLoad` starts the
 * first page, the refresh layout's pull and load-more gestures call the page loaders, and every
 * page response goes through `createPageObserver`, which updates the adapter, the refresh state
 * and the shared `page` cursor. Tapping a course asks the view model for a route; the answer
 * decides whether to open the detail screen directly, confirm with a dialog first, or run an
 * identity check through `GxRegulatoryUtils` before opening it. Two event-bus handlers reload the
 * list from page one.
 */
package com.dravivex.train.mcourse.mvvm.ui.course

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravivex.train.AppComponent
import com.dravivex.train.ArgChecker
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.FragmentComponent
import com.dravivex.train.KeyValueStore
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.dravivex.train.OptionalText
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.dravivex.train.Resource
import com.dravivex.train.ResultObserver
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.entity.Course
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.GxRegulatoryUtils
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.basesdk.util.trainAutoDispose
import com.dravivex.train.commonview.decoration.GridSectionAverageGapItemDecoration
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.course.CourseRecommendedListViewModel
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity
import com.dravivex.train.mcourse.mvvm.ui.adapter.CourseListAdapter
import com.hjq.toast.ToastUtils
import io.reactivex.rxjava3.core.Observable
import kotlinx.android.synthetic.main.course_fragment_course_recommended_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * Fragment built on the MVVM base class; `initView` wires the grid and click handling, `initData`
 * wires the refresh gestures, and the page observers and route callbacks update the adapter and
 * refresh layout.
 */
@kotlin.Deprecated(message = "课程库功能不再使用")
class CourseRecommendedListFragment : BaseTrainMvvmFragment<CourseRecommendedListViewModel>() {
    /**
     * Next page number to request on load-more. Each successful response sets it to one past the
     * page the server returned.
     */
    private var page = 2

    private val courseAdapter: CourseListAdapter by lazy {
        CourseListAdapter()
    }
    /**
     * Holds the study-time dialog while it is on screen, so the 10-second timer can dismiss it.
     * The dismiss listener sets it back to null.
     */
    private var dialogBuilder: MessageDialog.Builder? = null

    /**
     * Read once from the arguments. Falls back to 4 when there are no arguments or no "pageType"
     * key, and that value selects the `loadInternalCourses` source.
     */
    private val pageType: Int by lazy {
        arguments?.getInt("pageType", 4) ?: 4
    }

    /**
     * Assigned only in `createEmptyView`, so that view must be inflated before any page error with
     * code 19009 reaches the observer.
     */
    private lateinit var noDataHintView: TextView

    /**
     * Inflates the empty-state layout without a parent and keeps its hint `TextView`, so the error
     * path can later replace the default no-data text.
     */
    private fun createEmptyView(): View {
        val emptyView = layoutInflater.inflate(R.layout.layout_list_empty, null)
        noDataHintView = emptyView.findViewById(R.id.tvNoDataHint)
        noDataHintView.setText(R.string.course_no_data)
        return emptyView
    }

    companion object {
        /**
         * Stores `pageType` under the same key that the lazy `pageType` property reads back.
         */
        fun newInstance(pageType: Int): Fragment {
            val fragment = CourseRecommendedListFragment()
            val bundle = Bundle()
            bundle.putInt("pageType", pageType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.course_fragment_course_recommended_list

    override fun injectComponent(appComponent: AppComponent) {
        FragmentComponent.builder().appComponent(appComponent).build().injectRecommendedListFragment(this)
    }

    /**
     * `isUseEmpty` starts as false so the empty view stays hidden until the first page or error
     * arrives. Load-more also starts disabled and is only turned on once a first page reports more
     * than one page.
     */
    override fun initView(v: View, savedInstanceState: Bundle?) {
        this@CourseRecommendedListFragment.courseRefreshLayout.setEnableLoadMore(false)
        this@CourseRecommendedListFragment.courseRecyclerView.layoutManager = GridLayoutManager(requireActivity(), 2)
        this@CourseRecommendedListFragment.courseRecyclerView.addItemDecoration(GridSectionAverageGapItemDecoration(15f, 10f, 15f, 0f))
        this@CourseRecommendedListFragment.courseRecyclerView.adapter = courseAdapter
        courseAdapter.setEmptyView(createEmptyView())
        courseAdapter.isUseEmpty = false
        // Child clicks act only on section headers. They open the full list for that group, with
        // empty strings standing in for a null group id or name.
        courseAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = courseAdapter.getItem(position)
                if (item.isHeader) {
                    CourseListActivity.start(requireActivity(), item.courseListBean?.groupId
                            ?: "", item.courseListBean?.groupName ?: "", pageType)
                }
            }
        })
        // Plain item clicks act only on non-header rows that carry a course. Each tap asks the
        // view model whether the course needs routing before anything opens.
        courseAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = courseAdapter.getItem(position)
                if (!item.isHeader && null != item.course) {
                    val course = item.course
                    course?.let {
                        viewModel?.loadCourseRoute(course.courseId ?: "")?.observe(this@CourseRecommendedListFragment,
                                object : ResultObserver<Resource<CourseRouteBean>> {
                                    override fun onChanged(ok: Resource<CourseRouteBean>) {
                                        if (ok.isLoading) {
                                            showDefaultLoading()
                                        }
                                        if (ok.isSuccess) {
                                            val data: CourseRouteBean? = ok.dataOrDefault(null)
                                            hideLoading()
                                            // With no route data, or `needRoute` false, the course
                                            // opens directly with `fromPath` 8 and no Gx code.
                                            // Otherwise routing continues through `routeCourse`.
                                            if (data == null || !data.needRoute) {
                                                openCourseDetail(course.courseId ?: "", course.courseType, course.tabSource, course.learningPlanId.toString(), course.curriculumType
                                                        ?: "", 8, false, "")
                                            } else {
                                                // When `needMsg` is true, routing waits for the user
                                                // to confirm the dialog; cancelling leaves the user
                                                // on the list.
                                                if (data.needMsg == true) {
                                                    MessageDialog.Builder(requireActivity())
                                                            .setTitle(R.string.sdk_warm_prompt)
                                                            .setMessage(data.routeMess ?: "")
                                                            .setConfirmText(R.string.sdk_immediately_learn)
                                                            .setCancelText(R.string.sdk_learn_later)
                                                            .setListener(object : DialogButtonListener {
                                                                override fun onConfirm(dialog: BaseDialog?) {
                                                                    routeCourse(data, course)
                                                                }
                                                            })
                                                            .show()
                                                } else {
                                                    routeCourse(data, course)
                                                }


                                            }
                                        }
                                        // Only `ApiException` errors produce feedback: code 999
                                        // shows a dialog whose cancel text is empty, and any other
                                        // code shows a toast. Other error types just hide the
                                        // loading indicator.
                                        if (ok.isError) {
                                            val data: Throwable? = ok.error
                                            hideLoading()
                                            if (data is ApiException) {
                                                if (data.code == 999) {
                                                    MessageDialog.Builder(requireActivity())
                                                            .setTitle(R.string.sdk_prompt)
                                                            .setMessage(data.displayMessage)
                                                            .setCancelText("")
                                                            .setConfirmText(R.string.sdk_ok_i_know)
                                                            .show()
                                                } else {
                                                    ToastUtils.show(data.displayMessage)
                                                }
                                            }
                                        }
                                    }
                                })
                    }

                }
            }

        })
    }

    /**
     * Runs the Gx check only when `gxRecord` is set and user info is present. Otherwise it opens
     * the detail with `fromPath` 4 and `gxRecord` false, taking ids from the route bean and the
     * curriculum type from the course.
     */
    private fun routeCourse(routeBean: CourseRouteBean, course: Course) {
        if (routeBean.gxRecord && routeBean.gxUserInfoBean != null) {
            startGxAuth(routeBean.gxUserInfoBean!!, routeBean.courseId ?: "", routeBean.learningPlanId, routeBean.courseType, routeBean.tabSource, course.curriculumType ?: "")
        } else {
            openCourseDetail(routeBean.courseId ?: "", routeBean.courseType, routeBean.tabSource, routeBean.learningPlanId, course.curriculumType
                    ?: "", 4, false, "")
        }
    }

    /**
     * Three outcomes, checked in this order: study time already reached, no auth record needed, or
     * run the SDK check and then open the course.
     */
    private fun startGxAuth(gxUserInfo: GxUserInfoBean, courseId: String, learningPlanId: String, courseType: Int, tabSource: Int, curriculumType: String?) {
        // A null current time skips this check, and a null required total counts as 0. For
        // example, current 120 against sum 100 shows the dialog and returns without opening the
        // course; current 80 against sum 100 falls through.
        if (gxUserInfo.currentStudyTimeLength != null && gxUserInfo.currentStudyTimeLength!! >= (gxUserInfo.sumStudyTimeLength ?: 0)) {
            //已满足规定学时时长要求
            dialogBuilder = showStudyTimeDialog(gxUserInfo.title, gxUserInfo.content, true)
            return
        }
        // Only an explicit false skips the check, so a null `gxRecordPer` still goes through the
        // SDK.
        if (gxUserInfo.gxRecordPer == false) {
            //无需认证记录，直接进入课程详情
            openCourseDetail(courseId, courseType, tabSource, learningPlanId, curriculumType, 4, false, gxUserInfo.gxCourseCode)
        } else {
            //认证
            GxRegulatoryUtils.startGxSdk(requireActivity(), gxUserInfo.name, gxUserInfo.idCardNo, gxUserInfo.gxCourseCode) { returnCode, token, message ->
                viewModel?.logGxCollect(gxUserInfo.name, KeyValueStore.getString("user_mobile"), DateTimeUtil.formatTime(DateTimeUtil.DATE, System.currentTimeMillis()), returnCode == 0, token ?: "")?.observe(this@CourseRecommendedListFragment, object : ResultObserver<Resource<BaseResp<Any>>> {
                    // The collect log is sent for every SDK result, success or not, and this
                    // observer ignores its response.
                    override fun onChanged(resource: Resource<BaseResp<Any>>?) {
                    }

                })
                // A return code of 0 counts as success. If `authResult` is already true, the
                // course opens at once; otherwise the SDK message is saved first and the course
                // opens only after that save succeeds.
                if (returnCode == 0) {
                    //认证成功,提交认证信息
                    if (!gxUserInfo.authResult) {
                        viewModel?.saveGxAuthResult(courseId, learningPlanId, message
                                ?: "")?.observe(this@CourseRecommendedListFragment, object : ResultObserver<Resource<ResultDataBean<Boolean>>> {
                            override fun onChanged(saveState: Resource<ResultDataBean<Boolean>>) {
                                if (saveState.isLoading) {
                                    showDefaultLoading()
                                }
                                if (saveState.isSuccess) {
                                    val result = saveState.dataOrDefault(null)
                                    hideLoading()
                                    openCourseDetail(courseId, courseType, tabSource, learningPlanId, curriculumType, 4, true, gxUserInfo.gxCourseCode)
                                }
                                if (saveState.isError) {
                                    val error = saveState.error
                                    hideLoading()
                                    if (error is ApiException) {
                                        showToast(error.displayMessage)
                                    }
                                }
                            }

                        })
                    } else {
                        openCourseDetail(courseId, courseType, tabSource, learningPlanId, curriculumType, 4, true, gxUserInfo.gxCourseCode)
                    }
                } else {
                    // Any non-zero return code leaves the user on the list and shows only this
                    // toast.
                    ToastUtils.show("认证失败")
                }
            }
        }
    }


    //打开课程详情
    private fun openCourseDetail(courseId: String?, courseType: Int, tabSource: Int, learningPlanId: String?, curriculumType: String?, fromPath: Int, gxRecord: Boolean, gxCourseCode: String?) {
        // Builds the route to the course detail screen. Null `courseId` becomes an empty string,
        // while the other nullable strings are passed through unchanged.
        ARouter.getInstance().build("/course/CourseDetailListActivity")
                .withString("courseId", courseId ?: "")
                .withInt("courseType", courseType)
                .withInt("tabSource", tabSource)
                .withString("learningPlanId", learningPlanId)
                .withString("learnPlanName", "")
                .withString("curriculumType", curriculumType)
                .withString("gx_course_code", gxCourseCode)
                .withInt("from_path", fromPath)
                .withBoolean("gx_record", gxRecord)
                .navigation()
    }


    /**
     * Pull-to-refresh always restarts at page one, and load-more requests whatever `page` the last
     * successful response left behind.
     */
    override fun initData(savedInstanceState: Bundle?) {
        this@CourseRecommendedListFragment.courseRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadFirstPage()
            }
        })
        this@CourseRecommendedListFragment.courseRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                reloadCurrentPage()
            }
        })
    }

    /**
     * Shows the loading indicator before requesting page one; the observer hides it on success or
     * error.
     */
    override fun lazyLoad() {
        showDefaultLoading()
        loadFirstPage()
    }

    /**
     * `pageType` 4 pages through `loadInternalCourses`, and any other value pages through
     * `loadExternalCourses`.
     */
    private fun reloadCurrentPage() {
        if (4 == pageType) {
            loadCourseListPage(page)
        } else {
            loadRecommendedPage(page)
        }

    }

    private fun loadFirstPage() {
        if (4 == pageType) {
            loadCourseListPage(1)
        } else {
            loadRecommendedPage(1)
        }
    }

    private fun loadRecommendedPage(reqPage: Int) {
        viewModel?.loadExternalCourses(reqPage)?.observe(this, createPageObserver(reqPage))
    }

    private fun loadCourseListPage(reqPage: Int) {
        viewModel?.loadInternalCourses(reqPage)?.observe(this, createPageObserver(reqPage))
    }

    /**
     * The requested page number is captured here only to decide which refresh state to close on
     * error. On success, the page number echoed in the response drives the logic instead.
     */
    private fun createPageObserver(reqPage: Int): ResultObserver<Resource<PageResp<MutableList<CourseRecommendedSectionEntity>>>> {
        return object : ResultObserver<Resource<PageResp<MutableList<CourseRecommendedSectionEntity>>>> {
            override fun onChanged(ok: Resource<PageResp<MutableList<CourseRecommendedSectionEntity>>>?) {
                if (ok != null) {
                    if (ok.isSuccess) {
                        val data = ok.dataOrDefault(null)
                        hideLoading()
                        // A successful response with no body still closes both the refresh and
                        // load-more states, so the gesture indicators do not keep spinning. `page`
                        // is left unchanged.
                        if (data == null) {
                            courseRefreshLayout.finishRefresh()
                            courseRefreshLayout.finishLoadMore()
                            return
                        }
                        // Page one replaces the adapter data and enables load-more only when
                        // `totalpage` exceeds 1. Later pages append their objects and close
                        // load-more, marking no more data on the last page. With `totalpage` 3,
                        // responses p=1, 2, 3 leave `page` at 2, 3, 4, and p=3 turns load-more
                        // off.
                        if (data.p == 1) {
                            courseAdapter.isUseEmpty = true
                            courseRefreshLayout.finishRefresh()
                            courseAdapter.setNewData(data.objects)
                            courseRefreshLayout.setEnableLoadMore(data.totalpage > 1)
                        } else {
                            if (data.p == data.totalpage) {
                                courseRefreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                courseRefreshLayout.finishLoadMore()
                            }
                            data.objects?.let { courseAdapter.addData(it) }
                        }
                        page = data.p + 1
                    }
                    // On error, the empty view is allowed, so an empty list now shows it. The
                    // refresh or load-more gesture is closed as failed, depending on whether page
                    // one was requested.
                    if (ok.isError) {
                        val thr = ok.error
                        hideLoading()
                        courseAdapter.isUseEmpty = true
                        var errorMsg = ""
                        when (thr) {
                            is ApiException -> {

                                // Code 19009 puts the server message into the empty view and
                                // clears the list instead of toasting, so `errorMsg` stays empty.
                                if (thr.code == 19009) {
                                    noDataHintView.setText(thr.displayMessage)
                                    courseAdapter.setNewData(null)
                                } else {
                                    courseAdapter.notifyDataSetChanged()
                                    errorMsg = thr.displayMessage
                                }
                            }
                            else -> {
                                // Non-API errors use the throwable message, and the appended empty
                                // string turns a null message into the text "null".
                                courseAdapter.notifyDataSetChanged()
                                errorMsg = thr.message + ""
                            }
                        }
                        showToast(errorMsg)
                        if (reqPage == 1) {
                            courseRefreshLayout.finishRefresh(false)
                        } else {
                            courseRefreshLayout.finishLoadMore(false)
                        }
                    }

                }
            }

        }
    }

    /**
     * 展示学时时长弹窗
     */
    private fun showStudyTimeDialog(title: String?, message: String?, finish: Boolean?): MessageDialog.Builder {
        // Builds, shows and returns the dialog. The caller stores the result in the
        // `dialogBuilder` field, which the timer below reads when it fires.
        val dialogBuilder = MessageDialog.Builder(requireActivity())
        dialogBuilder.setTitle(title ?: "")
                .setMessage(message ?: "")
                .setOnShowListener(object : BaseDialog.OnShowListener {
                    override fun onShow(dialog: BaseDialog?) {
                        // Dismisses the dialog 10 seconds after it appears. The subscription is
                        // disposed when the fragment pauses, so a paused fragment leaves the
                        // dialog open.
                        Observable.timer(10, TimeUnit.SECONDS)
                                .compose(RxUtil.rxSchedulerHelper())
                                .trainAutoDispose(this@CourseRecommendedListFragment, Lifecycle.Event.ON_PAUSE)
                                .subscribe {
                                    this@CourseRecommendedListFragment.dialogBuilder?.dismiss()
                                }
                    }
                })
                .setOnDismissListener(object : BaseDialog.OnDismissListener {
                    // Clearing the field on dismiss means a later timer tick finds null and does
                    // nothing.
                    override fun onDismiss(dialog: BaseDialog?) {
                        this@CourseRecommendedListFragment.dialogBuilder = null
                    }

                })
        // `finish` true shows a single acknowledgement button, with the cancel text left empty.
        // Otherwise the dialog offers both continue and rest buttons.
        if (finish == true) {
            dialogBuilder.setCancelText("").setConfirmText(R.string.sdk_ok_i_know)
        } else {
            dialogBuilder.setCancelText(R.string.sdk_continue_learn).setConfirmText(R.string.sdk_ok_have_rest)
        }

        dialogBuilder.show()
        return dialogBuilder
    }


    /**
     * An `ArgChecker` event reloads page one without showing the loading indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(authSuccessMsg: ArgChecker?) {
        if (authSuccessMsg != null)
            loadFirstPage()
    }

    /**
     * An `OptionalText` event goes through `lazyLoad`, so this reload does show the loading
     * indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(finishMsg: OptionalText?) {
        if (finishMsg != null)
            lazyLoad()
    }

    override fun isEventBusEnabled(): Boolean = true
}
