/*
 * Shows a two-column grid of courses for one group. It adds a group picker, a search dialog with
 * its own paged list, and a tap flow that asks the view model for a route before it opens the
 * course detail screen. Every list request goes through onRefresh or onLoadMore to the view model.
 * All results come back through the single page observer in initState, which uses the response's
 * isSearch flag to pick which adapter and refresh layout to update. That observer also sets the
 * next page number. Group names load once in initState and are added to a list that always starts
 * with the "all" entry.
 */
package com.dravivex.train.mcourse.mvvm.ui.course

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.dravivex.train.AppComponent
import com.dravivex.train.DaggerClockInComponent
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.KeyValueStore
import com.dravivex.train.OptionalText
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.SearchListener
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.dravivex.train.basesdk.entity.Course
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.GxRegulatoryUtils
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.basesdk.util.trainAutoDispose
import com.dravivex.train.commonview.decoration.GridSectionAverageGapItemDecoration
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.SearchDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.course.CourseListViewModel
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity
import com.dravivex.train.mcourse.mvvm.model.entity.GroupNameBean
import com.dravivex.train.mcourse.mvvm.ui.adapter.CourseListAdapter
import com.hjq.toast.ToastUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.course_activity_course_list.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One set of refresh and load-more callbacks serves both the main refresh layout and the search
 * dialog's layout. onLoadMore tells them apart by whether the search dialog is showing. onRefresh
 * does not tell them apart and relies on searchKeyword instead.
 */
@Deprecated(message = "功能不再使用")
class CourseListActivity : BaseTrainMvvmActivity<CourseListViewModel>(), SearchListener, OnRefreshListener,
    OnLoadMoreListener {
    /**
     * The empty view starts disabled so it does not flash before the first page arrives. The page
     * observer turns it on when page 1 returns.
     */
    private val courseListAdapter: CourseListAdapter by lazy {
        CourseListAdapter().apply {
            //适配器设置空布局
            setEmptyView(createNoDataView())
            isUseEmpty = false
        }
    }
    /**
     * Works like the main adapter, but only the search dialog uses it and it has its own
     * empty-result text.
     */
    private val searchCourseListAdapter: CourseListAdapter by lazy {
        CourseListAdapter().apply {
            //适配器设置空布局
            setEmptyView(createSearchEmptyView())
            isUseEmpty = false
        }
    }

    /**
     * Falls back to 4 when the extra is missing. A value of 4 selects reloadGroupNames and
     * loadSearchedCourses; any other value selects loadGroupNames and loadGroupCourses.
     */
    private val pageType: Int by lazy { intent.getIntExtra("pageType", 4) }
    /**
     * Seeded from the intent in initData and overwritten when the user confirms a choice in the
     * group picker.
     */
    private var groupName: String = ""
    private var groupId: String = ""

    /**
     * Index 0 is always the "all" entry with an empty id, because the group-name observer only
     * ever appends. The picker therefore never gets an empty list.
     */
    private val groupNames: MutableList<GroupNameBean> by lazy {
        arrayListOf(GroupNameBean("", getString(R.string.course_all)))
    }
    /**
     * Built lazily on first tap. On confirm, the selected index is looked up in groupNames, the
     * label and fields are updated, and autoRefresh runs onRefresh with the new groupId. Picking
     * index 0 sends an empty groupId.
     */
    private val groupNamePickerView: OptionsPickerView<GroupNameBean> by lazy {
        val um = OptionsPickerBuilder(this, { options1, _, _, _ ->
            groupId = groupNames[options1].id
            groupName = groupNames[options1].name
            courseTvGroupName.text = groupName
            courseRefreshLayout.autoRefresh()
        })
        um.setDividerColor(ContextCompat.getColor(this, R.color.cBBBEC4))
        um.setTextColorCenter(Color.BLACK)
        um.setSubmitText(getString(R.string.sdk_ok))
        um.setCancelText(getString(R.string.sdk_cancel))
        um.setCancelColor(ContextCompat.getColor(this, R.color.c80848F))
        um.setSubmitColor(ContextCompat.getColor(this, R.color.c0BB27A))
        um.setTextSize(20)
        um.build()
    }

    /**
     * Starts at 2 because page 1 always comes from onRefresh. After each successful search page
     * the observer sets it to p + 1.
     */
    private var searchPageNum = 2 //当前搜索页码
    /**
     * Example: page 1 arrives with totalpage 3, so this becomes 2. Load-more then asks for 2,
     * which sets it to 3. Page 3 equals totalpage, so the observer ends load-more with no more
     * data.
     */
    private var pageNum = 2 //当前非搜索页码
    /**
     * Null until the search dialog is first built. The page observer and onSearchTextChanged use
     * it to finish or trigger refreshes of the search list.
     */
    private var refreshLayout: SmartRefreshLayout? = null //搜索框里面的刷新
    private var searchKeyword: String? = null //搜索关键字
    /**
     * Holds the Gx dialog on screen so the 10-second timer in createMessageDialog can dismiss it.
     * The dialog's dismiss listener sets it back to null.
     */
    private var messageDialogBuilder: MessageDialog.Builder? = null //消息弹框
    /**
     * 搜索框 Dialog Builder
     */
    private var searchDialogBuilder: SearchDialog.Builder? = null

    /**
     * 获取搜索框 Dialog Builder
     */
    private fun getSearchDialog(): SearchDialog.Builder {
        // A builder lives only until its dialog is dismissed, because onDismiss clears
        // searchDialogBuilder. The next tap then builds a fresh dialog with a new refresh layout.
        if (searchDialogBuilder == null) {
            val searchDialog = SearchDialog.Builder(this)
            searchDialog.setHint(searchDialog.getString(R.string.course_search_course_name))
            searchDialog.setLayoutManager(GridLayoutManager(this, 2))
                .addItemDecoration(GridSectionAverageGapItemDecoration(15f, 10f, 15f, 0f))
                .setAdapter(searchCourseListAdapter)
                .setSearchListener(this@CourseListActivity)
            // Keeps the "no results" view hidden until the first search page comes back.
            searchCourseListAdapter.isUseEmpty = false
            refreshLayout = searchDialog.getRefreshLayout()
            searchDialog.getRefreshLayout().setEnableRefresh(true)
            // The activity listens on this layout too. onLoadMore picks searchPageNum over pageNum
            // only while this dialog is showing.
            searchDialog.getRefreshLayout().setOnRefreshListener(this@CourseListActivity)
            searchDialog.getRefreshLayout().setOnLoadMoreListener(this@CourseListActivity)
            // Resets search state so the next dialog starts clean. Clearing searchKeyword also
            // stops later main-list refreshes from sending the old keyword.
            searchDialog.setOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog) {
                    searchCourseListAdapter.setList(null)
                    searchPageNum = 2
                    searchDialogBuilder = null
                    searchKeyword = null
                }

            })
            searchDialogBuilder = searchDialog
        }
        // Not null here, because it was either already set or assigned just above.
        return searchDialogBuilder!!
    }

    /**
     * The same empty layout as createSearchEmptyView, inflated with no parent. Only the hint text
     * differs.
     */
    private fun createNoDataView(): View {
        val emptyView = layoutInflater.inflate(R.layout.layout_list_empty, null)
        val tvNoDataHint = emptyView.findViewById<TextView>(R.id.tvNoDataHint)
        tvNoDataHint.setText(R.string.course_no_data)
        return emptyView
    }

    private fun createSearchEmptyView(): View {
        val emptyView = layoutInflater.inflate(R.layout.layout_list_empty, null)
        val tvNoDataHint = emptyView.findViewById<TextView>(R.id.tvNoDataHint)
        tvNoDataHint.setText(R.string.course_search_no_data)
        return emptyView
    }

    /**
     * 获取显示头部
     *
     * @return id
     */
    override fun getTitleId(): Int {
        return R.id.courseTitle
    }

    override fun getLayoutId(): Int {
        return R.layout.course_activity_course_list
    }

    /**
     * 初始化控件参数
     */
    override fun initData(savedInstanceState: Bundle?) {
        // Both extras come from start(); a missing one becomes an empty string.
        groupId = intent.getStringExtra("groupId") ?: ""
        groupName = intent.getStringExtra("groupName") ?: ""

        // A group id is required. Without one the screen shows a toast and closes before any views
        // or listeners are set up.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtils.show(R.string.sdk_parameter_error)
            finish()
            return
        }

        // Load-more stays off until page 1 reports more than one page (see the page observer).
        courseRefreshLayout.setEnableLoadMore(false)

        courseRecyclerView.setLayoutManager(GridLayoutManager(this, 2))
        courseRecyclerView.addItemDecoration(GridSectionAverageGapItemDecoration(15f, 10f, 15f, 0f))
        courseRecyclerView.setAdapter(courseListAdapter)

        courseTvGroupName.text = groupName

        // setCompoundDrawables only draws a drawable whose bounds are set. The 13.8 x 13.4 dp size
        // is converted to pixels by density: at density 3 that is 41.4 and 40.2, truncated to 41 x
        // 40.
        courseTvSearch.setCompoundDrawables(
            ContextCompat.getDrawable(this, R.drawable.icon_search)?.apply {
                setBounds(0, 0, (13.8f * resources.displayMetrics.density).toInt(), (13.4f * resources.displayMetrics.density).toInt())
            },
            null,
            null,
            null
        )

        initListener()
    }

    /**
     * 初始化监听器
     */
    fun initListener() {
        //加载更多和刷新
        courseRefreshLayout.setOnRefreshListener(this)
        courseRefreshLayout.setOnLoadMoreListener(this)

        courseTvGroupName.setOnClickListener {
            // The picker is reloaded on every tap so that group names which arrived after it was
            // built are included.
            groupNamePickerView.setPicker(groupNames)
            groupNamePickerView.show()
        }

        courseTvSearch.setOnClickListener {
            getSearchDialog().show()
        }

        //全部列表
        courseListAdapter.setOnItemClickListener { _, _, position ->
            val item = courseListAdapter.getItem(position)
            // Both adapters send taps through handleSectionClick, so search results follow the
            // same route flow as the main list.
            handleSectionClick(item)
        }

        //搜索列表
        searchCourseListAdapter.setOnItemClickListener { _, _, position ->
            val item = searchCourseListAdapter.getItem(position)
            handleSectionClick(item)
        }
    }

    /**
     * 列表点击的点击事件
     */
    private fun handleSectionClick(item: CourseRecommendedSectionEntity) {
        // Items without a course are ignored. Each state of the route request is handled: loading
        // shows the spinner, and success or error hides it.
        item.course?.let { course ->
            viewModel?.loadCourseRoute(course.courseId ?: "")?.observe(this) { resource ->
                if (resource.isLoading()) {
                    showLoading()
                }
                if (resource.isSuccess()) {
                    val routeBean = resource.dataOrDefault(null)
                    dismissLoading()
                    // A null route bean, or one with needRoute false, opens the detail screen
                    // straight away with the course's own fields, from_path 8, gx_record false and
                    // an empty Gx code.
                    if (routeBean != null && routeBean.needRoute) {//需要进行路由不直接跳转到课程详情
                        // When needMsg is true, the route only continues if the user presses
                        // confirm; only a confirm listener is set. A false or null needMsg routes
                        // without asking.
                        if (routeBean.needMsg == true) {//不直接进入课程详情，而是显示提示弹框
                            val builder = MessageDialog.Builder(this@CourseListActivity)
                            builder.setTitle(R.string.sdk_warm_prompt)
                            builder.setMessage(routeBean.routeMess ?: "")
                            builder.setConfirmText(R.string.sdk_immediately_learn)
                            builder.setCancelText(R.string.sdk_learn_later)
                            builder.setListener(object : DialogButtonListener {
                                override fun onConfirm(dialog: BaseDialog) {
                                    routeCourse(routeBean, course)
                                }
                            })
                            builder.show()
                        } else {//直接进入课程详情
                            routeCourse(routeBean, course)
                        }
                    } else {//直接进入课程详情
                        openCourseDetail(
                            course.courseId ?: "",
                            course.courseType,
                            course.tabSource,
                            course.learningPlanId.toString(),
                            course.curriculumType ?: "",
                            course.learningPlanName ?: "",
                            8,
                            false,
                            ""
                        )
                    }
                }
                if (resource.isError()) {
                    val error = resource.error
                    dismissLoading()
                    // Only ApiException errors are shown to the user. Code 999 gets a
                    // single-button dialog, because an empty cancel text hides the second button.
                    // Other codes get a toast. Any other error just hides the spinner.
                    if (error is ApiException) {
                        if (error.code == 999) {
                            val messageDialogBuilder = MessageDialog.Builder(this@CourseListActivity)
                            messageDialogBuilder.setTitle(R.string.sdk_prompt)
                            messageDialogBuilder.setMessage(error.displayMessage)
                            messageDialogBuilder.setCancelText("")
                            messageDialogBuilder.setConfirmText(R.string.sdk_ok_i_know)
                            messageDialogBuilder.show()
                        } else {
                            ToastUtils.show(error.displayMessage)
                        }
                    }
                }
            }
        }
    }

    /**
     * 课程跳转
     */
    private fun routeCourse(routeBean: CourseRouteBean, course: Course) {
        val gxUserInfoBean = routeBean.gxUserInfoBean
        // Gx verification runs only when gxRecord is true and user info is present. Otherwise the
        // detail screen opens with the route's ids, from_path 4 and no Gx code.
        if (routeBean.gxRecord && gxUserInfoBean != null) {
            startGxVerify(
                gxUserInfoBean,
                routeBean.courseId,
                routeBean.learningPlanId,
                routeBean.courseType,
                routeBean.tabSource,
                course.curriculumType ?: "",
                course.learningPlanName ?: ""
            )
        } else {
            openCourseDetail(
                routeBean.courseId,
                routeBean.courseType,
                routeBean.tabSource,
                routeBean.learningPlanId,
                course.curriculumType ?: "",
                course.learningPlanName ?: "",
                4,
                false,
                ""
            )
        }
    }

    /**
     * Gx 监管认证
     */
    private fun startGxVerify(
        gxUserInfoBean: GxUserInfoBean,
        courseId: String,
        learningPlanId: String,
        courseType: Int,
        tabSource: Int,
        curriculumType: String,
        learningPlanName: String
    ) {
        // When the current study time has reached the total, a closing dialog is shown instead of
        // opening the course. A null total counts as 0, so a current time of 0 already triggers
        // it. A null current time skips this check.
        val currentStudyTimeLength = gxUserInfoBean.currentStudyTimeLength
        if (currentStudyTimeLength != null && currentStudyTimeLength >= (gxUserInfoBean.sumStudyTimeLength ?: 0)) {
            // Stored in the field because the dialog's 10-second timer dismisses it through that
            // field. createMessageDialog already shows it before returning.
            messageDialogBuilder = createMessageDialog(gxUserInfoBean.title, gxUserInfoBean.content, true)
            return
        }

        // Only an explicit false skips the Gx SDK. It opens the detail screen with gx_record false
        // but still passes the Gx course code. A null or true value goes through the SDK.
        if (gxUserInfoBean.gxRecordPer == false) {
            openCourseDetail(
                courseId,
                courseType,
                tabSource,
                learningPlanId,
                curriculumType,
                learningPlanName,
                4,
                false,
                gxUserInfoBean.gxCourseCode
            )
        } else {
            // The SDK callback always logs the attempt first, marking success as resultCode == 0.
            // That log LiveData is observed with an empty body, so its result is not used.
            GxRegulatoryUtils.startGxSdk(
                this, gxUserInfoBean.name, gxUserInfoBean.idCardNo, gxUserInfoBean.gxCourseCode
            ) { resultCode, logInfo, extData ->
                viewModel?.collectGxLog(
                    gxUserInfoBean.name,
                    KeyValueStore.getString("user_mobile"),
                    DateTimeUtil.formatTime(DateTimeUtil.DATE, System.currentTimeMillis()),
                    resultCode == 0,
                    logInfo ?: ""
                )?.observe(this) { }
                // A resultCode of 0 counts as verified. Any other code shows a failure toast and
                // does not open the course.
                if (resultCode == 0) {
                    // When no auth result has been saved yet, it is saved first and the detail
                    // screen opens only after the save succeeds. A failed save shows the API
                    // message and stays on this screen.
                    if (!gxUserInfoBean.authResult) {
                        viewModel?.saveAuthResult(courseId, learningPlanId, extData ?: "")
                            ?.observe(this) { resource ->
                                if (resource.isLoading()) {
                                    showLoading()
                                }
                                if (resource.isSuccess()) {
                                    dismissLoading()
                                    //跳转到课程详情
                                    openCourseDetail(
                                        courseId,
                                        courseType,
                                        tabSource,
                                        learningPlanId,
                                        curriculumType,
                                        learningPlanName,
                                        4,
                                        true,
                                        gxUserInfoBean.gxCourseCode
                                    )
                                }
                                if (resource.isError()) {
                                    val error = resource.error
                                    dismissLoading()
                                    (error as? ApiException)?.let {
                                        this@CourseListActivity.showToast(it.displayMessage)
                                    }
                                }
                            }
                    } else {
                        openCourseDetail(
                            courseId,
                            courseType,
                            tabSource,
                            learningPlanId,
                            curriculumType,
                            learningPlanName,
                            4,
                            true,
                            gxUserInfoBean.gxCourseCode
                        )
                    }
                } else {
                    ToastUtils.show("认证失败")
                }
            }
        }
    }

    /**
     * 跳转到课程详情
     */
    private fun openCourseDetail(
        courseId: String?,
        courseType: Int,
        tabSource: Int,
        learningPlanId: String?,
        curriculumType: String,
        learningPlanName: String,
        pageType: Int,
        gxRecord: Boolean,
        gxCourseCode: String
    ) {
        // The pageType parameter hides the field of the same name and becomes from_path; callers
        // pass 4 or 8. A null courseId is sent as an empty string, but learningPlanId is passed
        // through unchanged.
        ARouter.getInstance().build("/course/CourseDetailListActivity")
            .withString("courseId", courseId ?: "")
            .withInt("courseType", courseType)
            .withInt("tabSource", tabSource)
            .withString("learningPlanId", learningPlanId)
            .withString("learnPlanName", learningPlanName)
            .withString("curriculumType", curriculumType)
            .withString("gx_course_code", gxCourseCode)
            .withInt("from_path", pageType)
            .withBoolean("gx_record", gxRecord)
            .navigation()
    }

    /**
     * Gx 提示弹框，显示 10 秒后自动关闭
     */
    private fun createMessageDialog(title: String?, message: String?, finish: Boolean?): MessageDialog.Builder {
        // A finish value of true gives one confirm button, because the cancel text is empty. False
        // or null gives continue and rest buttons. This method shows the dialog itself as well as
        // returning the builder.
        val messageDialogBuilder = MessageDialog.Builder(this@CourseListActivity)
        messageDialogBuilder.setTitle(title ?: "")
        messageDialogBuilder.setMessage(message ?: "")
        if (finish == true) {
            messageDialogBuilder.setCancelText("")
            messageDialogBuilder.setConfirmText(R.string.sdk_ok_i_know)
        } else {
            messageDialogBuilder.setCancelText(R.string.sdk_continue_learn)
            messageDialogBuilder.setConfirmText(R.string.sdk_ok_have_rest)
        }
        messageDialogBuilder.setOnShowListener(object : BaseDialog.OnShowListener {
            override fun onShow(dialog: BaseDialog) {
                // The timer runs on RxUtil's schedulers and is disposed on ON_PAUSE. If the screen
                // pauses before 10 seconds pass, the dialog stays open.
                Observable.timer(10, TimeUnit.SECONDS)
                    .compose(RxUtil.rxSchedulerHelper())
                    .trainAutoDispose(this@CourseListActivity, Lifecycle.Event.ON_PAUSE)
                    .subscribe {
                        // Goes through the field rather than the local builder. startGxVerify
                        // assigns the field right after this method returns, well before the timer
                        // fires. If the dialog was already dismissed, the field is null and
                        // nothing happens.
                        this@CourseListActivity.messageDialogBuilder?.dismiss()
                    }
            }

        })
        messageDialogBuilder.setOnDismissListener(object : BaseDialog.OnDismissListener {
            override fun onDismiss(dialog: BaseDialog) {
                this@CourseListActivity.messageDialogBuilder = null
            }
        })
        messageDialogBuilder.show()
        return messageDialogBuilder
    }

    override fun initState(savedInstanceState: Bundle?) {
        // On success, a returned list is appended after the "all" entry. A null list instead adds
        // the current group as the only extra choice. Loading and error states are ignored.
        viewModel?.getGroupNameLiveData()?.observe(this) { resource ->
            if (resource != null) {
                if (resource.isSuccess()) {
                    val list = resource.dataOrDefault(null)
                    if (list != null) {
                        groupNames.addAll(list)
                    } else {
                        groupNames.add(GroupNameBean(groupId, groupName))
                    }
                }
            }
        }

        viewModel?.getPageLiveData()?.observe(this) { resource ->
            if (resource != null) {
                if (resource.isSuccess()) {
                    // A successful resource is assumed to carry a page response.
                    val pageResp = resource.dataOrDefault(null)!!
                    // The response's isSearch flag, not whether the dialog is showing, decides
                    // which list and refresh layout are updated.
                    if (pageResp.isSearch) {
                        // Page 1 replaces the list, enables the empty view and turns load-more on
                        // only when totalpage > 1. Later pages append, and reaching totalpage ends
                        // load-more with no more data.
                        if (pageResp.p == 1) {//首页
                            searchCourseListAdapter.isUseEmpty = true
                            refreshLayout?.finishRefresh()//搜索刷新
                            searchCourseListAdapter.setList(pageResp.objects)
                            refreshLayout?.setEnableLoadMore(pageResp.totalpage > 1)//设置是否启用加载更多功能
                        } else {
                            if (pageResp.p == pageResp.totalpage) {//最后也
                                refreshLayout?.finishLoadMoreWithNoMoreData()
                            } else {
                                refreshLayout?.finishLoadMore()
                            }
                            searchCourseListAdapter.addData(pageResp.objects!!)
                        }
                        searchPageNum = pageResp.p + 1
                    } else {
                        if (pageResp.p == 1) {//首页
                            courseListAdapter.isUseEmpty = true
                            courseRefreshLayout.finishRefresh()
                            courseListAdapter.setList(pageResp.objects)
                            courseRefreshLayout.setEnableLoadMore(pageResp.totalpage > 1)
                        } else {
                            if (pageResp.p == pageResp.totalpage) {//最后也
                                courseRefreshLayout.finishLoadMoreWithNoMoreData()
                            } else {
                                courseRefreshLayout.finishLoadMore()
                            }
                            courseListAdapter.addData(pageResp.objects!!)
                        }
                        pageNum = pageResp.p + 1
                    }
                }
                // With no response data, the failing list cannot be identified, so every pending
                // refresh and load-more on both layouts is marked as failed. With data, only the
                // matching list is marked.
                if (resource.isError()) {
                    val pageResp = resource.data
                    if (pageResp == null) {
                        courseRefreshLayout.finishRefresh(false)
                        courseRefreshLayout.finishLoadMore(false)
                        refreshLayout?.finishRefresh(false)
                        refreshLayout?.finishLoadMore(false)
                    } else {
                        if (pageResp.isSearch) {
                            if (pageResp.p == 1) {//首页
                                // After a failed first page, the empty view is enabled and the
                                // adapter is redrawn so that view can appear.
                                searchCourseListAdapter.isUseEmpty = true
                                searchCourseListAdapter.notifyDataSetChanged()
                                refreshLayout?.finishRefresh(false)
                            } else {
                                refreshLayout?.finishLoadMore(false)
                            }
                        } else {
                            if (pageResp.p == 1) {
                                courseListAdapter.isUseEmpty = true
                                courseListAdapter.notifyDataSetChanged()
                                courseRefreshLayout.finishRefresh(false)
                            } else {
                                courseRefreshLayout.finishLoadMore(false)
                            }
                        }
                    }
                }
            }
        }

        // Group names and the first course page are both requested here. autoRefresh runs
        // onRefresh, which asks for page 1 of the main list.
        if (pageType == 4) {
            viewModel?.reloadGroupNames()
        } else {
            viewModel?.loadGroupNames()
        }
        courseRefreshLayout.autoRefresh()
    }

    /**
     * 加载更多
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Calls getSearchDialog, so a builder is created here if none exists. The dialog's
        // isShowing then picks which page counter to use.
        val page = if (getSearchDialog().isShowing()) {
            searchPageNum
        } else {
            pageNum
        }
        // The loader is chosen by pageType, not by search mode. searchKeyword is passed either
        // way, and it is null while the search dialog is closed.
        if (pageType == 4) {
            viewModel?.loadSearchedCourses(groupId, page, searchKeyword)
        } else {
            viewModel?.loadGroupCourses(groupId, page, searchKeyword)
        }
    }

    /**
     * 刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // Always asks for page 1. The search dialog's refresh and the main list's refresh both
        // take this path.
        if (pageType == 4) {
            viewModel?.loadSearchedCourses(groupId, 1, searchKeyword)
        } else {
            viewModel?.loadGroupCourses(groupId, 1, searchKeyword)
        }
    }

    /**
     * Runs on the main thread for any non-null OptionalText event, whatever its content. It calls
     * onRefresh directly, so page 1 reloads without the pull-down animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(data: OptionalText?) {
        data?.also {
            onRefresh(courseRefreshLayout)
        }
    }

    /**
     * Runs on every text change. Clearing the text disables pull-to-refresh and empties the
     * results. Any non-empty text triggers autoRefresh, which runs onRefresh with the new keyword
     * for page 1.
     */
    override fun onSearchTextChanged(searchContent: String?) {
        searchKeyword = searchContent
        if (TextUtils.isEmpty(searchContent)) {
            refreshLayout?.setEnableRefresh(false)
            searchCourseListAdapter.setList(null)
        } else {
            refreshLayout?.setEnableRefresh(true)
            refreshLayout?.autoRefresh()
        }
    }

    override fun injectComponent(appComponent: AppComponent) {
        // Injects this activity's dependencies through the Dagger component built on the app
        // component.
        DaggerClockInComponent.builder().appComponent(appComponent).build().injectCourseListActivity(this)
    }

    /**
     * 该页面支持滑动事件
     */
    override fun isSwipeEnabled(): Boolean {
        return true
    }

    companion object {
        /**
         * Writes the three extras that initData and the pageType property read. An empty groupId
         * makes the screen close at once.
         */
        fun start(context: Context, groupId: String, groupName: String, pageType: Int) {
            val intent = Intent(context, CourseListActivity::class.java)
            intent.putExtra("groupName", groupName)
            intent.putExtra("groupId", groupId)
            intent.putExtra("pageType", pageType)
            context.startActivity(intent)
        }
    }

}
