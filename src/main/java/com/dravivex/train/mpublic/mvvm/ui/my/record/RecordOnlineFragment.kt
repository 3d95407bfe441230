/*
 * Shows the user's online course records in a paged pull-to-refresh list and opens a course detail
 * screen when a record is tapped. Every list request goes through the view model's
 * loadOnlineRecords, and each result is handled by a fresh observer from createPageObserver. On
 * page 1 that observer replaces the list, and on later pages it appends to it. In both cases it
 * stores the next page number in currentPage for load more. Tapping a record whose gxRecord is
 * true first fetches user info, and verifyAndOpenCourse may then block the course, run the
 * regulatory verification SDK, or save an auth result before routing. lazyLoad issues the first
 * request, and initData wires refresh and load more on the same refresh layout.
 */
package com.dravivex.train.mpublic.mvvm.ui.my.record

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dravivex.train.AppComponent
import com.dravivex.train.ComponentFactory
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.GxRegulatoryUtils
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.adapter.RecordOnlineAdapter
import com.dravivex.train.mpublic.mvvm.model.entity.OnlineRecord
import com.dravivex.train.mpublic.mvvm.model.my.RecordFragmentViewModel
import com.hjq.toast.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 学习记录>>在线课程
 */
class RecordOnlineFragment : BaseTrainMvvmFragment<RecordFragmentViewModel>() {
    /**
     * The one adapter is shared by the list setup, the page observer and the click handler, so
     * every page result edits the same data the user taps.
     */
    private val planAdapter by lazy { RecordOnlineAdapter() }

    private fun createEmptyView(): View {
        // The view is inflated without a parent and handed to the adapter, which shows it when the
        // list holds no items.
        val view = layoutInflater.inflate(R.layout.layout_list_empty, null)
        view.findViewById<TextView>(R.id.tvNoDataHint).setText(R.string.pub_hinit_online_record)
        return view
    }

    override fun getLayoutId(): Int {
        return R.layout.pub_fragment_learn_plan
    }

    override fun injectComponent(appComponent: AppComponent) {
        ComponentFactory.builder().appComponent(appComponent).build().inject(this)
    }

    /**
     * Next value passed to loadOnlineRecords by load more. It starts at 1 and each successful
     * response moves it forward.
     */
    private var currentPage = 1

    /**
     * A new observer is built for every request, so each returned LiveData has its own handler.
     * The success, error and loading checks are separate ifs, so each state is handled on its own.
     */
    private fun createPageObserver(): Observer<Resource<PageResp<List<OnlineRecord>>>> {
        return object : Observer<Resource<PageResp<List<OnlineRecord>>>> {
            override fun onChanged(resource: Resource<PageResp<List<OnlineRecord>>>) {
                if (resource.isSuccess) {
                    resource.dataOrDefault(null)?.run {
                        // p is the page number the response reports. For example, with totalpage
                        // 3, page 1 replaces the list and enables load more because 3 > 1.
                        if (p == 1) {
                            // The empty view is switched on here, so a successful first page with
                            // no items shows the online record hint.
                            planAdapter.isUseEmpty = true
                            // When objects is null, the current list is left as it is.
                            objects?.run {
                                planAdapter.setList(this)
                            }
                            requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishRefresh()
                            requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
                                .setEnableLoadMore(totalpage > 1)
                        } else {
                            // For example, with totalpage 3, page 2 finishes load more normally
                            // and page 3 switches the footer to no more data.
                            if (p == totalpage) {
                                requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
                                    .finishLoadMoreWithNoMoreData()
                            } else {
                                requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
                                    .finishLoadMore()
                            }
                            planAdapter.addData(objects as MutableList<OnlineRecord>)
                        }
                        // The next page follows the response, not the request. After page 2
                        // succeeds, currentPage is 3, and a successful refresh sets it back to 2.
                        currentPage = p + 1
                    }
                    hideLoading()
                }

                if (resource.isError) {
                    resource.error?.let {
                        // Non-API errors fall back to the throwable's own message text.
                        val displayMessage = if (it is ApiException) it.displayMessage else "${it.message}"
                        showToast(displayMessage)
                    }
                    // Only a failed load more leaves the footer loading; anything else ends the
                    // refresh. Passing false marks either one as failed.
                    if (!requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).isLoading) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishRefresh(false)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh).finishLoadMore(false)
                    }
                    hideLoading()
                }

                if (resource.isLoading) {
                    showDefaultLoading()
                }
            }
        }

    }


    /** Shows a message dialog that only has a confirm button. */
    private fun showMessageDialog(title: String?, message: String?): MessageDialog.Builder {
        // A null title or message becomes an empty string. The listener is the shared no-op
        // object, and apply shows the dialog before the builder is returned.
        return MessageDialog.Builder(requireActivity())
            .setTitle(title ?: "")
            .setMessage(message ?: "")
            .setCancelText("")
            .setConfirmText(R.string.sdk_ok_not_learn)
            .setListener(OnDialogActionListener)
            .apply { show() }
    }

    private fun openCourseDetail(item: OnlineRecord, gxCourseCode: String) {
        // A null courseId or learningPlanName is sent as an empty string and a null gxRecord as
        // false. learningPlanId and curriculumType are passed as they are.
        ARouter.getInstance().build("/course/CourseDetailListActivity")
            .withString("courseId", item.courseId ?: "")
            .withInt("courseType", item.courseType)
            .withInt("tabSource", item.tabSource)
            .withString("learningPlanId", item.learningPlanId)
            .withString("learnPlanName", item.learningPlanName ?: "")
            .withString("curriculumType", item.curriculumType)
            .withInt("from_path", 4)
            .withString("gx_course_code", gxCourseCode)
            .withBoolean("gx_record", item.gxRecord ?: false)
            .navigation()
    }


    /** Checks the study time limit and the regulatory verification before opening the course. */
    private fun verifyAndOpenCourse(gxUserInfoBean: GxUserInfoBean, item: OnlineRecord) {
        // The check runs only when currentStudyTimeLength is present, and a missing sum counts as
        // 0. For example, current 120 with sum 120, or current 5 with no sum, shows the dialog and
        // does not open the course.
        if (gxUserInfoBean.currentStudyTimeLength != null && gxUserInfoBean.currentStudyTimeLength ?: 0 >= gxUserInfoBean.sumStudyTimeLength ?: 0) {
            showMessageDialog(gxUserInfoBean.title, gxUserInfoBean.content)
        } else if (gxUserInfoBean.gxRecordPer == false) {
            item.gxRecord = false
            openCourseDetail(item, "")
        } else {
            // Any other case runs the verification SDK with the user's name, ID card number and
            // course code. A result code of 0 counts as passed.
            GxRegulatoryUtils.startGxSdk(requireActivity(), gxUserInfoBean.name, gxUserInfoBean.idCardNo, gxUserInfoBean.gxCourseCode) { resultCode, msg, reporterString ->
                if (resultCode == 0) {
                    // When authResult is false, the SDK's reporter string must be saved before the
                    // course opens. When it is true, the course opens at once.
                    if (!gxUserInfoBean.authResult) {
                         viewModel?.saveGxAuthResult(item.courseId ?: "", item.learningPlanId ?: "", reporterString ?: "")
                            ?.observe(this, object : Observer<Resource<ResultDataBean<Boolean>>> {
                                override fun onChanged(resource: Resource<ResultDataBean<Boolean>>) {
                                    if (resource.isLoading) {
                                        showDefaultLoading()
                                    }

                                    if (resource.isSuccess) {
                                        resource.dataOrDefault(null)
                                        hideLoading()
                                        // The course opens only after the save succeeds. A failed
                                        // save shows an API message at most and leaves the user on
                                        // the list.
                                        openCourseDetail(item, gxUserInfoBean.gxCourseCode)
                                    }
                                    if (resource.isError) {
                                        resource.error?.let {
                                            hideLoading()
                                            // Non-API errors only hide the loading indicator and
                                            // show nothing.
                                            if (it is ApiException) {
                                                showToast(it.displayMessage)
                                            }
                                        }
                                    }
                                }
                            })
                    } else {
                        openCourseDetail(item, gxUserInfoBean.gxCourseCode)
                    }
                } else {
                    // Any non-zero result code shows a toast and does not open the course.
                    ToastUtils.show("认证失败")
                }
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The list must have its layout manager and adapter before the first page arrives, because
        // the observer writes straight into planAdapter.
        requireView().findViewById<RecyclerView>(R.id.pubRvPlan).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.pubRvPlan).adapter = planAdapter
        planAdapter.setEmptyView(createEmptyView())
        planAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                val record = planAdapter.getItem(position)
                // Only an explicit true goes through the user-info check. Null or false opens the
                // detail screen with an empty course code.
                if (record.gxRecord == true) {
                    // The result is observed with the fragment as lifecycle owner, so callbacks
                    // stop once the fragment is destroyed.
                    viewModel?.loadGxUserInfo(record.courseId ?: "", record.learningPlanId, 1)?.observe(
                        this@RecordOnlineFragment,
                        object : Observer<Resource<GxUserInfoBean>> {
                            override fun onChanged(resource: Resource<GxUserInfoBean>) {
                                if (resource.isLoading) {
                                    showDefaultLoading()
                                }

                                if (resource.isSuccess) {
                                    val bean = resource.dataOrDefault(null)
                                    // Loading is hidden before verification, because the next step
                                    // may show a dialog or start the SDK.
                                    hideLoading()
                                    verifyAndOpenCourse(bean!!, record)
                                }
                                if (resource.isError) {
                                    resource.error?.let {
                                        hideLoading()
                                        if (it is ApiException) {
                                            // API code 999 shows a dialog the user must
                                            // acknowledge. Other API errors show a toast, and
                                            // non-API errors show nothing.
                                            if (it.code == 999) {
                                                MessageDialog.Builder(requireActivity())
                                                    .setTitle(R.string.sdk_prompt)
                                                    .setMessage(it.getDisplayMessage())
                                                    .setCancelText("")
                                                    .setConfirmText(R.string.sdk_ok_i_know)
                                                    .show()
                                            } else {
                                                ToastUtils.show(it.getDisplayMessage())
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    )
                } else {
                    openCourseDetail(record, "")
                }

            }
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Refresh and load more share one layout, and the error branch in the page observer uses
        // its isLoading flag to tell which of the two failed.
        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Requesting page 1 makes the response take the first-page branch. The
                    // stored page only changes once that request succeeds.
                    viewModel!!.loadOnlineRecords(1)
                        .observe(this@RecordOnlineFragment, createPageObserver())
                }
            })

        requireView().findViewById<SmartRefreshLayout>(R.id.pubSrfRefresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // Load more asks for the page stored after the last success. A failed load
                    // more leaves currentPage unchanged, so the next attempt asks for the same
                    // page again.
                    viewModel!!.loadOnlineRecords(currentPage)
                        .observe(this@RecordOnlineFragment, createPageObserver())
                }
            })
    }

    override fun lazyLoad() {
        // currentPage is 1 until a response succeeds, so the first automatic load takes the
        // first-page branch and sets up load more.
        viewModel!!.loadOnlineRecords(currentPage)
            .observe(this, createPageObserver())
    }
}
