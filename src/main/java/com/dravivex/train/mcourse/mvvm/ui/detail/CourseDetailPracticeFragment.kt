/*
 * Shows a course's practice and exam items in a pull-to-refresh list. `initView` reads the
 * fragment arguments and wires up the list. `onAttach` keeps the attaching `CourseDetailHost`,
 * which supplies the course detail and whether study has been recorded. Both `lazyLoad` and
 * pull-to-refresh call `loadPractice`, which asks the view model for the items and hands the
 * result to `createListCallback` to fill the adapter. Tapping an item opens its picture or
 * attachment, or requests a uuid token whose result `createPaperCallback` turns into an exam URL
 * opened in the browser route.
 */
package com.dravivex.train.mcourse.mvvm.ui.detail

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravivex.train.AppComponent
import com.dravivex.train.CourseDetailHost
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.FragmentComponent
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.http.exception.ApiException
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import androidx.lifecycle.Observer
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.CourseDetailTabViewModel
import com.dravivex.train.mcourse.mvvm.model.entity.CourseBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailInfo
import com.dravivex.train.mcourse.mvvm.model.entity.CourseMultipleItem
import com.dravivex.train.mcourse.mvvm.model.entity.CourseUuid
import com.dravivex.train.mcourse.mvvm.ui.adapter.CoursePracticeAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CourseDetailPracticeFragment : BaseTrainMvvmFragment<CourseDetailTabViewModel>() {
    /**
     * Created once per fragment instance and reused across refreshes, because `setList` replaces
     * its contents each time.
     */
    private val adapter: CoursePracticeAdapter by lazy { CoursePracticeAdapter() }
    var courseId = ""
    /**
     * The default 8 is the same fallback `initView` uses when the `from_path` argument is missing.
     */
    var fromPath: Int = 8
    var learningPlanId = ""
    var tabSource = 0
    override fun getLayoutId(): Int = R.layout.course_fragment_course_detail_practice

    override fun injectComponent(appComponent: AppComponent) {
        FragmentComponent.builder()
            .appComponent(appComponent)
            .build().injectPracticeFragment(this)
    }

    override fun autoTrackPage(): Boolean {
        return false
    }

    /**
     * Left empty because all setup needs the view and is done in `initView`.
     */
    override fun initData(savedInstanceState: Bundle?) {}
    override fun initView(view: View, savedInstanceState: Bundle?) {
        // With no arguments every field keeps its default, and a missing `tabSource` falls back to
        // the field's current value of 0.
        arguments?.let {
            courseId = it.getString("courseId") ?: ""
            fromPath = it.getInt("from_path", 8)
            learningPlanId = it.getString("learningPlanId", "")
            tabSource = it.getInt("tabSource", tabSource)
        }

        val courseRefresh: SmartRefreshLayout = requireView().findViewById(R.id.courseRefresh)
        // Load-more is off because one request returns the whole list, and a pull only repeats
        // that request.
        courseRefresh.setEnableLoadMore(false)
        courseRefresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadPractice()
            }
        })

        requireView().findViewById<RecyclerView>(R.id.courseRvPractice)
            .layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.courseRvPractice).adapter = adapter
        // The adapter shows this view whenever its list is empty, including before the first load
        // finishes.
        adapter.setEmptyView(createEmptyView())
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // When the host is null this check is skipped and the click goes ahead. Otherwise
                // every item click is refused with a toast until the host reports that study is
                // recorded.
                if (null != host && !host!!.isStudyRecorded()) {
                    Toast.makeText(requireContext(), "请先开始学习", Toast.LENGTH_SHORT).show()
                    return
                }
                // Assumes every adapter item is a `CourseMultipleItem`; any other item type would
                // throw here.
                val entity: CourseMultipleItem =
                    adapter.getItem(position) as CourseMultipleItem
                when (view.id) {
                    R.id.courseClItem -> {
                        val detail: CourseDetailInfo? = entity.courseDetailInfo
                        if (detail != null) {
                            // Type 1 opens the picture preview with the single `qiniuUrl`. Every
                            // other type goes to the attachment reader with the file's name and
                            // type.
                            if (detail.type == 1) {
                                val list = ArrayList<String>()
                                list.add(detail.qiniuUrl)
                                // The preview gets a single picture, so it starts at index 0
                                ARouter.getInstance().build("/public/PicturePreviewActivity")
                                    .withStringArrayList("pub_native_picture_datas", list)
                                    .withInt("pub_native_picture_indext_datas", 0)
                                    .navigation()
                            } else {
                                ARouter.getInstance()
                                    .build("/browser/AttachmentReaderActivity")
                                    .withString("filePath", detail.qiniuUrl)
                                    .withString("fileName", detail.fileName)
                                    .withString("fileType", detail.fileType)
                                    .navigation()
                            }
                        }
                    }
                    R.id.courseBtnExamination -> {
                        // Returns from the click handler silently when there is no host or the
                        // host has no course detail yet.
                        val detail: CourseDetailBean =
                            host?.getCourseDetail() ?: return
                        val punchSource = if (view.tag is Int) view.tag as Int else 0
                        // The same mapping as the last argument in `createPaperCallback`:
                        // `itemType` 1 gives paper type 2, and any other value gives 1.
                        val paperTypeValue =
                            if (entity.itemType == 1) 2 else 1
                        // Each tap creates a new request and registers an observer with the
                        // fragment as lifecycle owner, so the result is only handled while the
                        // fragment is started.
                        val liveData: LiveData<Resource<CourseUuid>> =
                            viewModel!!.loadUuidToken(detail.channelId, detail.channelType, paperTypeValue)
                        liveData.observe(
                            this@CourseDetailPracticeFragment,
                            createPaperCallback(entity.itemType, detail.channelId)
                        )
                    }
                }
            }
        })
    }

    /**
     * Fixed source value passed to every `loadCourseItems` call.
     */
    val sourceType = 1

    /**
     * The first load happens here, not in `initView`, so data is only requested once the base
     * class decides the page should load.
     */
    override fun lazyLoad() {
        loadPractice()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the context is not a `CourseDetailHost`, `host` stays null: `loadPractice` then does
        // nothing and the study-recorded gate on clicks is skipped.
        if (context is CourseDetailHost) {
            host = context
        }
    }

    /**
     * On success with non-null data, picks the entrance or success URL and opens it. `itemType` 1
     * passes "2" and any other value passes "1". Null fields become "" or 0L. An `ApiException`
     * error shows its display message, while other errors are ignored.
     */
    fun createPaperCallback(itemType: Int, channelId: String): Observer<Resource<CourseUuid>> {
        return object : Observer<Resource<CourseUuid>> {
            override fun onChanged(res: Resource<CourseUuid>) {
                if (res.isSuccess) {
                    val it = res.dataOrDefault(null)
                    if (it != null) {
                        // Exams without an id and not in status 3 open the entrance page
                        val url = if (TextUtils.isEmpty(it.examId)
                            && (it.examStatus == null || it.examStatus.value != 3)
                        ) H5Constants.buildExamEntranceUrl(
                            it.paperId, it.tokenUuid ?: "", channelId, it.matchCondition ?: "",
                            it.examId ?: "", it.makeupExam ?: "",
                            it.examStartTime ?: 0L, it.examEndTime ?: 0L,
                            buildExamText(it),
                            if (itemType == 1) "2" else "1"
                        ) else H5Constants.buildExamSuccessUrl(
                            it.paperId, it.tokenUuid ?: "", channelId, it.matchCondition ?: "",
                            it.examId ?: "", it.makeupExam ?: "",
                            it.examStartTime ?: 0L, it.examEndTime ?: 0L,
                            buildExamText(it),
                            if (itemType == 1) "2" else "1"
                        )
                        // The chosen URL goes through `buildH5Url` before being routed to the
                        // browser activity.
                        ARouter.getInstance().build("/browser/BrowserActivity")
                            .withString("url", H5Constants.buildH5Url(url)).navigation()
                    }
                }
                // Success and error are checked separately, so a resource that is neither does
                // nothing.
                if (res.isError) {
                    val e: Throwable = res.error
                    if (e is ApiException) {
                        showToast(e.displayMessage)
                    }
                }
            }
        }
    }

    /**
     * Returns text only when `matchCondition` is empty and `examCondition` is set. Values 2 and 3
     * give the condition's display name. Value 4 gives a start–end time range, e.g. "考试时间: <start>
     * - <end>", each end formatted with `DATE_TIME_SECOND` and a null time formatted as 0L. Any
     * other case returns "".
     */
    fun buildExamText(courseUuid: CourseUuid): String {
        var examText = ""
        val examCondition = courseUuid.examCondition
        if (TextUtils.isEmpty(courseUuid.matchCondition) && examCondition != null) {
            when (examCondition.value) {
                2, 3 -> examText = examCondition.displayName
                4 -> examText = "考试时间: " + DateTimeUtil.formatTime(
                    DateTimeUtil.DATE_TIME_SECOND,
                    courseUuid.examStartTime ?: 0L
                ) + " - " +
                        DateTimeUtil.formatTime(
                            DateTimeUtil.DATE_TIME_SECOND,
                            courseUuid.examEndTime ?: 0L
                        )
            }
        }
        return examText
    }

    fun createEmptyView(): View {
        // Inflated without a parent because the adapter, not this method, attaches it as the empty
        // view.
        val inflate: View =
            layoutInflater.inflate(R.layout.layout_list_empty, null)
        inflate.findViewById<TextView>(R.id.tvNoDataHint)
            .setText(R.string.course_not_practice)
        return inflate
    }

    /**
     * On success the list is replaced (null data leaves the old list) and the refresh is finished.
     * On error an `ApiException` message is toasted and the refresh is finished as failed.
     */
    fun createListCallback(): Observer<Resource<CourseBean>> {
        return object : Observer<Resource<CourseBean>> {
            override fun onChanged(res: Resource<CourseBean>) {
                if (res.isSuccess) {
                    val data: CourseBean? = res.dataOrDefault(null)
                    data?.let {
                        adapter.setList(it.list)
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).finishRefresh()
                }
                if (res.isError) {
                    val e: Throwable = res.error
                    if (e is ApiException) {
                        showToast(e.displayMessage)
                    }
                    requireView().findViewById<SmartRefreshLayout>(R.id.courseRefresh).finishRefresh(false)
                }
            }
        }
    }

    /**
     * Does nothing when the host or its course detail is missing. `courseChannel` 1 requests the
     * "course" type and any other value requests "exCourse"; all other arguments are the same.
     */
    fun loadPractice() {
        if (host != null) {
            val detailBean: CourseDetailBean? = host!!.getCourseDetail()
            if (detailBean != null) {
                if (detailBean.courseChannel == 1) {
                    viewModel!!.loadCourseItems(
                        "course",
                        courseId,
                        detailBean.channelType,
                        detailBean.channelId,
                        tabSource,
                        learningPlanId,
                        sourceType,
                        fromPath
                    ).observe(this, createListCallback())
                } else {
                    viewModel!!.loadCourseItems(
                        "exCourse",
                        courseId,
                        detailBean.channelType,
                        detailBean.channelId,
                        tabSource,
                        learningPlanId, sourceType, fromPath
                    )
                        .observe(this, createListCallback())
                }
            }
        }
    }

    /**
     * Set only in `onAttach`, and null whenever the attaching context is not a `CourseDetailHost`.
     */
    private var host: CourseDetailHost? = null

    companion object {
        /**
         * Stores the arguments under the same keys `initView` reads. The from-path value uses the
         * key "from_path", not the parameter name.
         */
        fun newInstance(
            courseId: String,
            fromPath: Int,
            tabSource: Int,
            learningPlanId: String
        ): Fragment {
            val fragment = CourseDetailPracticeFragment()
            val bundle = Bundle()
            bundle.putString("courseId", courseId)
            bundle.putInt("from_path", fromPath)
            bundle.putInt("tabSource", tabSource)
            bundle.putString("learningPlanId", learningPlanId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
