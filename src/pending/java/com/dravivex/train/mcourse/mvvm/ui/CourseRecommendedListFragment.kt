/*
 * Shows one tab's recommended courses as a two-column grid of section entities, loaded page by
 * page through the view model. pageType, read from the arguments, picks loadInternalCourses for 4
 * and loadExternalCourses otherwise, for both first and later pages. Each load observes a fresh
 * observer from createPageObserver. On page 1 it replaces the list, on later pages it appends, and
 * after any non-null success it sets pageIndex to the returned page plus one. Header taps open
 * CourseListActivity for that group, and course taps route to the browser with a course URL.
 */
package com.dravivex.train.mcourse.mvvm.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dravivex.train.AppComponent
import com.dravivex.train.CourseComponent
import com.dravivex.train.MessageEvent
import com.dravivex.train.OnItemChildClickListener
import com.dravivex.train.OnItemClickListener
import com.dravivex.train.OnLoadMoreListener
import com.dravivex.train.OnRefreshListener
import com.dravivex.train.PostEvent
import com.dravivex.train.Resource
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.UrlUtils
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.commonview.decoration.GridSectionAverageGapItemDecoration
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.CourseRecommendedListViewModel
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity
import com.dravivex.train.mcourse.mvvm.ui.adapter.CourseListAdapter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 推荐课程列表页面
 */
class CourseRecommendedListFragment :
    BaseTrainMvvmFragment<CourseRecommendedListViewModel>() {

    companion object {
        /**
         * 创建Fragment
         */
        fun newInstance(pageType: Int): Fragment {
            // Fragment arguments are restored by the framework when the fragment is recreated, so
            // pageType survives without a constructor parameter.
            val fragment = CourseRecommendedListFragment()
            val bundle = Bundle()
            bundle.putInt("pageType", pageType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Starts at 2 because the first page is always requested explicitly as 1; a success with p = 3
     * moves it to 4.
     */
    private var pageIndex = 2// 加载更多下一页页码

    /**
     * Falls back to 4 when arguments or the key are missing, so such a fragment loads internal
     * courses.
     */
    private val pageType: Int by lazy {
        arguments?.getInt("pageType", 4) ?: 4
    }

    private val courseRecommendedAdapter: CourseListAdapter by lazy {
        CourseListAdapter()
    }

    /**
     * Assigned in createEmptyView during initView; the error observer writes to it for code 19009.
     */
    lateinit var tvNoDataHint: TextView

    override fun getLayoutId(): Int {
        return R.layout.course_fragment_course_recommended_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Refresh always restarts at page 1, while load-more asks for pageIndex, the page after
        // the last one received.
        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).a(OnRefreshListener {
            loadFirstPage()
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).a(OnLoadMoreListener {
            reloadCurrentPage()
        })
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).e(false)
        requireView().findViewById<RecyclerView>(R.id.courseRecyclerView).layoutManager =
            GridLayoutManager(requireActivity(), 2)
        requireView().findViewById<RecyclerView>(R.id.courseRecyclerView).addItemDecoration(
            GridSectionAverageGapItemDecoration(15f, 10f, 15f, 0f)
        )
        requireView().findViewById<RecyclerView>(R.id.courseRecyclerView).adapter = courseRecommendedAdapter
        // Creating the empty view is also what initializes tvNoDataHint.
        courseRecommendedAdapter.b(createEmptyView())
        courseRecommendedAdapter.b(false)
        // Only header rows react, opening the full list for their group; a missing groupId or
        // groupName becomes an empty string.
        courseRecommendedAdapter.setOnItemChildClickListener(
            OnItemChildClickListener { adapter, childView, position ->
                val dataItem = courseRecommendedAdapter.getItem(position)
                if (dataItem.isHeader) {//查看更多
                    CourseListActivity.start(
                        requireActivity(),
                        dataItem.courseListBean?.groupId ?: "",
                        dataItem.courseListBean?.groupName ?: "",
                        pageType
                    )
                }
            })

        // Only non-header rows with a course react; the course fields go through
        // H5Constants.getCourseUrl, with an empty third argument, then UrlUtils.handleUrl, and the
        // result is passed as the "url" extra.
        courseRecommendedAdapter.setOnItemClickListener(OnItemClickListener { adapter, childView, position ->
            val dataItem = courseRecommendedAdapter.getItem(position)
            if (!dataItem.isHeader && dataItem.course != null) {//课程
                ARouter.getInstance()
                    .build("/browser/BrowserActivity")
                    .withString(
                        "url", UrlUtils.handleUrl(
                            H5Constants.getCourseUrl(
                                dataItem.course!!.courseId,
                                dataItem.course!!.courseType.toString(),
                                "",
                                dataItem.course!!.tabSource.toString(),
                                dataItem.course!!.learningPlanId,
                                dataItem.course!!.curriculumType
                            )
                        )
                    )
                    .navigation()
            }
        })
    }

    private fun createEmptyView(): View {
        val view = layoutInflater.inflate(R.layout.layout_list_empty, null)
        tvNoDataHint = view.findViewById(R.id.tvNoDataHint)
        tvNoDataHint.setText(R.string.course_no_data)
        return view
    }

    /**
     * 加载更多下一页
     */
    private fun reloadCurrentPage() {
        // Uses the same pageType split as loadFirstPage, so later pages come from the same source
        // as page 1.
        if (4 == pageType) {
            observeMoreSections(pageIndex)
        } else {
            observeSections(pageIndex)
        }
    }

    /**
     * 下拉刷新加载第一页数据
     */
    private fun loadFirstPage() {
        if (4 == pageType) {
            observeMoreSections(1)
        } else {
            observeSections(1)
        }
    }

    /**
     * hideLoading is called by the page observer on both success and error.
     */
    override fun loadData() {
        showLoading()
        loadFirstPage()
    }

    /**
     * 订阅公共课程数据
     */
    private fun observeSections(page: Int) {
        // Nothing happens while mViewModel is null; the returned LiveData is observed with this
        // fragment as lifecycle owner.
        mViewModel?.loadExternalCourses(page)?.observe(this, createPageObserver(page))
    }

    /**
     * 订阅内部课程数据
     */
    private fun observeMoreSections(page: Int) {
        mViewModel?.loadInternalCourses(page)?.observe(this, createPageObserver(page))
    }

    /**
     * 页面数据观察
     */
    private fun createPageObserver(page: Int): Observer<Resource<PageResp<List<CourseRecommendedSectionEntity>>>?> {
        // States that are null, or neither success nor error, pass through with no effect.
        return Observer { state ->
            if (state != null) {
                if (state.isSuccess()) {// request success
                    val paginationEntity = state.getOrDefault(null)
                    hideLoading()
                    // A success without a payload returns early, leaving the list and pageIndex
                    // unchanged.
                    if (paginationEntity == null) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).d()
                        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).b()
                        return@Observer
                    }

                    // Page 1 replaces the adapter data. totalpage > 1 goes to the refresh layout,
                    // so with totalpage 1 it receives false.
                    if (paginationEntity.p === 1) {
                        courseRecommendedAdapter.b(true)
                        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).d()
                        courseRecommendedAdapter.b(paginationEntity.objects)
                        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).e(paginationEntity.totalpage > 1)
                    } else {
                        // A response for the last page, such as p 3 of 3, takes a different layout
                        // call than an intermediate page. Null objects append nothing.
                        if (paginationEntity.p === paginationEntity.totalpage) {
                            requireView().findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).c()
                        } else {
                            requireView().findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).b()
                        }
                        paginationEntity.objects?.let { courseRecommendedAdapter.a(it) }
                    }
                    pageIndex = paginationEntity.p + 1
                }

                if (state.isError()) {// request failed
                    val error = state.error()
                    hideLoading()
                    courseRecommendedAdapter.b(true)
                    val message = if (error is ApiException) {
                        // For code 19009 the API's display message moves into the empty view's
                        // hint and the data is cleared, so showMessage gets an empty string. For
                        // other errors the data stays, the adapter is notified, and the error text
                        // is shown.
                        if (error.code == 19009) {
                            tvNoDataHint.text = error.getDisplayMessage()
                            courseRecommendedAdapter.b(null as Collection<CourseRecommendedSectionEntity>?)
                            ""
                        } else {
                            courseRecommendedAdapter.notifyDataSetChanged()
                            error.getDisplayMessage()
                        }
                    } else {
                        courseRecommendedAdapter.notifyDataSetChanged()
                        error.message + ""
                    }
                    showMessage(message)

                    // page is the requested page captured when the observer was built, not the
                    // response's p, since a failed response carries no payload.
                    if (page === 1) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).c(false)
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.courseRefreshLayout).b(false)
                    }
                }
            }
        }
    }

    override fun injectComponent(appComponent: AppComponent) {
        // Builds CourseComponent on top of the app-level component and injects this fragment.
        val builder = CourseComponent.builder()
        builder.appComponent(appComponent)
        builder.build().inject(this)
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    /**
     * A PostEvent reloads page 1 without showing the loading UI.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(event: PostEvent?) {
        if (event != null) {
            loadFirstPage()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(event: MessageEvent?) {
        // A MessageEvent goes through loadData, which also calls showLoading before requesting
        // page 1.
        if (event != null) {
            loadData()
        }
    }
}
