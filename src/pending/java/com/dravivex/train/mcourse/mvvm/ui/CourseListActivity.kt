/*
 * Shows the courses of one group in a two-column grid, with a group picker and a search dialog
 * that holds a second list, and both lists page through the same view model. Every course-page
 * response arrives on one LiveData and says whether it is a search result, so initData sends it to
 * the search adapter or to the main adapter. A response for page 1 replaces that list, and any
 * other page is appended; the matching next-page counter then becomes the response's page plus
 * one. Refresh and load-more events from the main layout and from the dialog's layout all land in
 * onRefresh and onLoadMore. Those two methods pick the loader by pageType, and the page by whether
 * the dialog is showing, and they always pass the shared keyword.
 */
package com.dravivex.train.mcourse.mvvm.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravivex.train.AppComponent
import com.dravivex.train.ComponentFactory2
import com.dravivex.train.DensityUtils
import com.dravivex.train.ListDialog
import com.dravivex.train.OnLoadMoreListener
import com.dravivex.train.OnRefreshListener
import com.dravivex.train.OptionsPickerBuilder
import com.dravivex.train.OptionsPickerView
import com.dravivex.train.OnOptionsSelectListener
import com.dravivex.train.OnItemClickListener
import com.dravivex.train.MessageEvent
import com.dravivex.train.RefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.SearchListener
import com.dravivex.train.UrlUtils
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.commonview.decoration.GridSectionAverageGapItemDecoration
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.CourseListViewModel
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity
import com.dravivex.train.mcourse.mvvm.model.entity.GroupNameBean
import com.dravivex.train.mcourse.mvvm.ui.adapter.CourseListAdapter
import com.hjq.toast.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 分组课程列表页
 */
class CourseListActivity : BaseTrainMvvmActivity<CourseListViewModel>(), SearchListener, OnRefreshListener, OnLoadMoreListener {

    companion object {
        /**
         * The extra keys written here must match the ones read back in initView and pageTypeLazy;
         * a caller that passes an empty groupId gets a toast and the activity closes at once.
         */
        fun start(context: Context, groupId: String, groupName: String, pageType: Int) {
            val intent = Intent(context, CourseListActivity::class.java)
            intent.putExtra("groupName", groupName)
            intent.putExtra("groupId", groupId)
            intent.putExtra("pageType", pageType)
            context.startActivity(intent)
        }
    }

    /**
     * Built on first use by ensureFilterDialog and set back to null when the dialog is dismissed,
     * so each opening after a dismiss builds a fresh dialog.
     */
    private var filterDialog: ListDialog? = null
    /**
     * Set only by onSearchChanged and cleared on dismiss; it is passed to every page load,
     * including loads for the main list.
     */
    private var keyword: String? = null
    /**
     * Both counters start at 2 because page 1 is always fetched through onRefresh; after each
     * successful response they are reset from the response, e.g. a reply for page 3 sets the
     * counter to 4.
     */
    private var searchPage = 2
    private var page = 2
    private var refreshLayout: SmartRefreshLayout? = null

    /**
     * The main list shows the course_no_data hint when empty, and the search list shows
     * course_search_no_data, so the two adapters are never shared.
     */
    private val adapter: CourseListAdapter by lazy {
        CourseListAdapter().apply {
            b(buildNoDataView())
            b(false)
        }
    }

    private val searchAdapter: CourseListAdapter by lazy {
        CourseListAdapter().apply {
            b(buildSearchNoDataView())
            b(false)
        }
    }

    /**
     * Defaults to 4 when the extra is missing; the value 4 selects loadGroupNames and
     * loadCoursePageSecondary, and any other value selects refreshGroupNames and loadCoursePage.
     */
    private val pageTypeLazy: Int by lazy {
        intent.getIntExtra("pageType", 4)
    }

    private var groupName: String = ""
    /**
     * Always begins with one entry that has an empty id and the course_all label; the group-names
     * observer appends to it, so the picker index lines up with this list.
     */
    private val groupNames: MutableList<GroupNameBean> by lazy {
        mutableListOf(
            GroupNameBean(
                "",
                getString(R.string.course_all)
            )
        )
    }
    private val groupNamePicker: OptionsPickerView<GroupNameBean> by lazy {
        OptionsPickerBuilder(this, object : OnOptionsSelectListener {
            override fun a(index1: Int, index2: Int, index3: Int, view: View?) {
                // index1 indexes groupNames directly; after the group changes, the main refresh
                // layout gets the same a() call that initData uses to start the first load.
                groupId = groupNames[index1].getId()
                groupName = groupNames[index1].getName()
                findViewById<TextView>(R.id.courseTvGroupName).text = groupName
                findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).a()
            }
        }).run {
            c(ContextCompat.getColor(this@CourseListActivity, R.color.cBBBEC4))
            e(Color.BLACK)
            b(getString(R.string.sdk_ok))
            a(getString(R.string.sdk_cancel))
            a(ContextCompat.getColor(this@CourseListActivity, R.color.c80848F))
            d(ContextCompat.getColor(this@CourseListActivity, R.color.c0BB27A))
            b(20)
            a()
        }
    }
    private var groupId: String = ""

    override fun getTitleViewId(): Int {
        return R.id.courseTitle
    }

    override fun getLayoutId(): Int {
        return R.layout.course_activity_course_list
    }

    /**
     * Both observers are registered before the first loads are started, so no response from those
     * loads is missed.
     */
    override fun initData(bundle: Bundle?) {
        getViewModel()?.getGroupNames()?.observe(this, Observer {
            if (it != null) {
                if (it.isSuccess()) {
                    val data = it.getOrDefault(null)
                    if (data != null) {
                        // On success the loaded groups follow the default entry; if the payload is
                        // null, only the group this page was opened with is added, so the picker
                        // still offers it.
                        groupNames.addAll(data)
                    } else {
                        groupNames.add(GroupNameBean(groupId, groupName))
                    }
                }
            }
        })
        getViewModel()?.getCoursePages()?.observe(this, Observer {
            if (it != null) {
                if (it.isSuccess()) {
                    val data = it.getOrDefault(null)!!
                    // The response, not the current UI state, decides which list it belongs to, so
                    // a late search reply still goes to the search adapter.
                    if (data.isSearch()) {
                        if (data.getP() == 1) {
                            searchAdapter.b(true)
                            refreshLayout?.d()
                            searchAdapter.b(data.getObjects())
                            refreshLayout?.e(data.getTotalpage() > 1)
                        } else {
                            // Once the response's page equals getTotalpage, the layout takes the
                            // c() branch; for example, page 3 of 3 uses c() and page 2 of 3 uses
                            // b().
                            if (data.getP() == data.getTotalpage()) {
                                refreshLayout?.c()
                            } else {
                                refreshLayout?.b()
                            }
                            searchAdapter.a(data.getObjects()!!)
                        }
                        searchPage = data.getP() + 1
                    } else {
                        if (data.getP() == 1) {
                            adapter.b(true)
                            findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).d()
                            adapter.b(data.getObjects())
                            findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).e(data.getTotalpage() > 1)
                        } else {
                            if (data.getP() == data.getTotalpage()) {
                                findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).c()
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).b()
                            }
                            adapter.a(data.getObjects()!!)
                        }
                        page = data.getP() + 1
                    }
                }
                // An error with no data cannot be matched to a list, so both the main layout and
                // the dialog's layout get c(false) and b(false).
                if (it.isError()) {
                    val data = it.getData()
                    if (data == null) {
                        findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).c(false)
                        findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).b(false)
                        refreshLayout?.c(false)
                        refreshLayout?.b(false)
                    } else {
                        if (data.isSearch()) {
                            // A failed page 1 only redraws the current rows; a failed later page
                            // leaves the list and its counter unchanged.
                            if (data.getP() == 1) {
                                searchAdapter.b(true)
                                searchAdapter.notifyDataSetChanged()
                                refreshLayout?.c(false)
                            } else {
                                refreshLayout?.b(false)
                            }
                        } else {
                            if (data.getP() == 1) {
                                adapter.b(true)
                                adapter.notifyDataSetChanged()
                                findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).c(false)
                            } else {
                                findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).b(false)
                            }
                        }
                    }
                }
            }
        })
        // Picks the group-names loader by page type; the first course page is then started through
        // the main layout, which reaches onRefresh.
        if (pageTypeLazy == 4) {
            getViewModel()?.loadGroupNames()
        } else {
            getViewModel()?.refreshGroupNames()
        }
        findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).a()
    }

    override fun injectComponent(component: AppComponent) {
        ComponentFactory2
            .builder()
            .appComponent(component)
            .build()
            .inject(this)
    }

    override fun initView(bundle: Bundle?) {
        groupId = intent.getStringExtra("groupId") ?: ""
        groupName = intent.getStringExtra("groupName") ?: ""
        // Stops before any view setup or listener binding, so nothing else in this activity runs
        // with an empty group id.
        if (TextUtils.isEmpty(groupId)) {
            ToastUtils.show(R.string.sdk_parameter_error)
            finish()
            return
        }

        findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).e(false)
        // The grid and its decoration here match the ones ensureFilterDialog installs, so search
        // results are laid out like the main list.
        val manager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.courseRecyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.courseRecyclerView).addItemDecoration(
            GridSectionAverageGapItemDecoration(
                15f, 10f, 15f, 0f
            )
        )
        findViewById<RecyclerView>(R.id.courseRecyclerView).adapter = adapter
        findViewById<TextView>(R.id.courseTvGroupName).text = groupName
        // setCompoundDrawables draws using the drawable's own bounds, so setBounds is needed or
        // the icon would not show; the size is converted from dp to pixels.
        findViewById<TextView>(R.id.courseTvSearch).setCompoundDrawables(
            ContextCompat.getDrawable(this, R.drawable.icon_search)?.apply {
                setBounds(
                    0, 0,
                    DensityUtils.dp2px(13.8f).toInt(),
                    DensityUtils.dp2px(13.4f).toInt()
                )
            },
            null, null, null
        )
        bindListeners()
    }

    private fun bindListeners() {
        // The activity is cast to each listener interface so that the a() overload for refresh and
        // the one for load-more are both chosen.
        findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).a(this as OnRefreshListener)
        findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).a(this as OnLoadMoreListener)
        findViewById<TextView>(R.id.courseTvGroupName).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View) {
                // The current groupNames list is handed over on every click, so groups that
                // arrived after startup are included.
                groupNamePicker.a(groupNames)
                groupNamePicker.m()
            }
        })
        findViewById<TextView>(R.id.courseTvSearch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ensureFilterDialog().show()
            }
        })
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun a(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Each tap reads the tapped course and passes its id, type, an empty string, tab
                // source, learning plan id and curriculum type to H5Constants.a.a. The formatted
                // result is sent as the url extra to the browser route.
                val item =
                    adapter.getItem(i) as CourseRecommendedSectionEntity
                ARouter.getInstance().build("/browser/BrowserActivity")
                    .withString("url",
                        UrlUtils.format(
                            H5Constants.a.a(
                                item.getCourse()!!.getCourseId(),
                                item.getCourse()!!.getCourseType().toString(),
                                "",
                                item.getCourse()!!.getTabSource().toString(),
                                item.getCourse()!!.getLearningPlanId(),
                                item.getCourse()!!.getCurriculumType()
                            )
                        )
                    )
                    .navigation()

            }
        })
        searchAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun a(baseAdapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                val item =
                    searchAdapter.getItem(i) as CourseRecommendedSectionEntity
                ARouter.getInstance().build("/browser/BrowserActivity")
                    .withString("url",
                        UrlUtils.format(
                            H5Constants.a.a(
                                item.getCourse()!!.getCourseId(),
                                item.getCourse()!!.getCourseType().toString(),
                                "",
                                item.getCourse()!!.getTabSource().toString(),
                                item.getCourse()!!.getLearningPlanId(),
                                item.getCourse()!!.getCurriculumType()
                            )
                        )
                    )
                    .navigation()

            }
        })
    }

    /**
     * Creates the dialog at most once per showing. It installs searchAdapter, makes this activity
     * its search listener, and registers both refresh callbacks on the dialog's own layout. That
     * layout is kept in refreshLayout so the observers in initData can reach it.
     */
    private fun ensureFilterDialog(): ListDialog {
        if (filterDialog == null) {
            filterDialog = ListDialog(this).apply {
                setHint(getString(R.string.course_search_course_name))
                setLayoutManager(GridLayoutManager(this@CourseListActivity, 2))
                addItemDecoration(GridSectionAverageGapItemDecoration(15f, 10f, 15f, 0f))
                setAdapter(searchAdapter)
                searchAdapter.b(false)
                setSearchListener(this@CourseListActivity)
                refreshLayout = getSmartRefreshLayout()
                getSmartRefreshLayout().f(true)
                getSmartRefreshLayout().a(this@CourseListActivity as OnRefreshListener)
                getSmartRefreshLayout().a(this@CourseListActivity as OnLoadMoreListener)
                addOnDismissListener(object :
                    BaseDialog.OnDismissListener {
                    override fun onDismiss(dialog: BaseDialog) {
                        // Dismissing clears the search results, resets searchPage to 2 and drops
                        // the keyword, so the next search starts from page 1 with an empty list.
                        searchAdapter.b(null as Collection<CourseRecommendedSectionEntity>?)
                        searchPage = 2
                        filterDialog = null
                        keyword = null
                    }
                })
            }
        }
        return filterDialog!!
    }

    /**
     * The refreshLayout argument is ignored. Page 1 is requested with the current keyword, and the
     * response's isSearch flag, not this method, decides which list gets the result.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (pageTypeLazy == 4) {
            getViewModel()?.loadCoursePageSecondary(groupId, 1, keyword)
        } else {
            getViewModel()?.loadCoursePage(groupId, 1, keyword)
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Uses the search counter while the dialog is showing and the main counter otherwise; if
        // no dialog exists yet, ensureFilterDialog builds one first.
        val p = if (ensureFilterDialog().isShowing()) searchPage else page
        if (pageTypeLazy == 4) {
            getViewModel()?.loadCoursePageSecondary(groupId, p, keyword)
        } else {
            getViewModel()?.loadCoursePage(groupId, p, keyword)
        }
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    /**
     * Inflated with a null parent, so the hint view is given to the adapter without being attached
     * to any layout.
     */
    private fun buildNoDataView(): View {
        return layoutInflater.inflate(R.layout.layout_list_empty, null)
            .apply { findViewById<TextView>(R.id.tvNoDataHint).setText(R.string.course_no_data) }
    }

    private fun buildSearchNoDataView(): View {
        return layoutInflater.inflate(R.layout.layout_list_empty, null)
            .apply { findViewById<TextView>(R.id.tvNoDataHint).setText(R.string.course_search_no_data) }
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. In that case the search list is cleared
     * and nothing is loaded. Any other keyword is stored first and then a load starts through the
     * dialog's layout.
     */
    override fun onSearchChanged(keyword: String?) {
        this.keyword = keyword
        if (TextUtils.isEmpty(keyword)) {
            refreshLayout?.f(false)
            searchAdapter.b(null as Collection<CourseRecommendedSectionEntity>?)
        } else {
            refreshLayout?.f(true)
            refreshLayout?.a()
        }
    }

    /**
     * The EventBus delivers each event on the main thread. Any non-null event reloads page 1
     * through onRefresh, using the stored keyword.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(event: MessageEvent?) {
        if (event != null) {
            onRefresh(findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout))
        }
    }
}
