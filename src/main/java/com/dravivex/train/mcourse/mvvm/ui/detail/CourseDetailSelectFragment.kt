/*
 * Shows the selectable items of a course detail page: a strip of audio/video sections with a
 * preview of each section's courseware, a list of documents, or an empty hint, depending on the
 * curriculum type the host reports. initView reads the arguments that newInstance stores, and
 * lazyLoad picks a list type, prepares the views and observes loadSelectInfos with the select or
 * the document observer. For sections, the select observer fills labelList and passes the first
 * unfinished entry to playSelectItem. playSelectItem loads progress, marks the selection, asks the
 * host to play, then calls loadSingleSelect, whose result createCoursewareObserver renders. The
 * activity, if it implements CourseDetailHost, receives play, pause and document calls, and its
 * isStudyRecorded answer decides whether content is handed to it or opened.
 */
package com.dravivex.train.mcourse.mvvm.ui.detail

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dravivex.train.ResultObserver
import com.dravivex.train.CourseDetailHost
import com.dravivex.train.dpToPx
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.AppComponent
import com.dravivex.train.FragmentComponent
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.CourseDetailTabViewModel
import com.dravivex.train.mcourse.mvvm.model.entity.CourseSelectBean
import com.dravivex.train.mcourse.mvvm.model.entity.CoursewareProgressBean
import com.dravivex.train.mcourse.mvvm.model.entity.PunchPointBean
import com.dravivex.train.mcourse.mvvm.ui.adapter.CourseDocumentAdapter
import com.dravivex.train.mcourse.mvvm.ui.adapter.CourseImageAdapter
import com.dravivex.train.mcourse.mvvm.ui.adapter.CourseSelectBeanAdapter
import com.dravivex.train.mcourse.mvvm.ui.adapter.CoursewaresAdapter
import com.alibaba.android.arouter.launcher.ARouter
import com.hjq.toast.ToastUtils

class CourseDetailSelectFragment : BaseTrainMvvmFragment<CourseDetailTabViewModel>() {

    /**
     * Only the value 3 matters here: it sends "course" as the type string to every view-model
     * request, and any other value sends "exCourse".
     */
    private var courseType = 0
    private var tabSource = 0
    private var learningPlanId = ""
    private var gxRecord = false
    private var courseId = ""
    /**
     * Set by lazyLoad to "sectionList" or "docList"; it stays empty for any other curriculum type,
     * and then no list request is made.
     */
    private var listType = ""
    /**
     * Assigned in onAttach only when the activity implements CourseDetailHost; while null, every
     * host call is skipped and each isStudyRecorded check falls to its own null branch.
     */
    private var courseCallback: CourseDetailHost? = null

    /**
     * Adapter of the section strip; its data is always either the first four entries of labelList
     * or all of it, so its positions equal labelList indexes.
     */
    private val tabAdapter by lazy { CourseSelectBeanAdapter() }
    /**
     * Full section list from the last non-empty select response; selection is kept through each
     * entry's isSelect flag rather than a stored index.
     */
    private val labelList by lazy { mutableListOf<CourseSelectBean>() }
    private val documentAdapter by lazy { CourseDocumentAdapter() }

    /**
     * Download fields of the courseware when a section has exactly one, read when a preview page
     * is tapped.
     */
    private var filePath: String? = null
    private var fileName: String? = null
    private var fileType: String? = null
    private val pageAdapter by lazy { CourseImageAdapter() }
    private val coursewaresAdapter by lazy { CoursewaresAdapter() }

    /**
     * Keys match those written by newInstance; a missing string becomes empty, and missing numbers
     * or flags become 0 or false.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        arguments?.apply {
            courseId = getString("courseId") ?: ""
            courseType = getInt("courseType", 0)
            tabSource = getInt("tabSource", 0)
            learningPlanId = getString("learningPlanId") ?: ""
            gxRecord = getBoolean("gx_record", false)
        }
    }

    override fun injectComponent(appComponent: AppComponent) {
        FragmentComponent.builder()
            .appComponent(appComponent)
            .build()
            .injectDetailSelectFragment(this)
    }

    override fun getLayoutId(): Int = R.layout.course_fragment_course_detail_select

    /**
     * Success passes the punch point list to the host, even when it is null; an error asks the
     * host to show its failure dialog instead.
     */
    override fun initData(savedInstanceState: Bundle?) {
        viewModel?.getPunchPointSing()
            ?.observe(this, object : ResultObserver<Resource<List<PunchPointBean>>> {
                override fun onChanged(resource: Resource<List<PunchPointBean>>) {
                    if (resource.isSuccess) {
                        val punchPoints = resource.dataOrDefault(null)
                        courseCallback?.setRandomPunchPoints(punchPoints)
                    }
                    if (resource.isError) {
                        courseCallback?.showPunchPointFailDialog()
                    }
                }
            })
    }

    /**
     * Chooses the layout from the host's curriculum type and then starts the list request; with no
     * host attached, the else branch runs.
     */
    override fun lazyLoad() {
        when (courseCallback?.getCurriculumType()) {
            "audioAndVideo" -> {
                listType = "sectionList"
                setupSelectTab()
            }

            "doc" -> {
                listType = "docList"
                // Documents use their own container, so the audio/video block is hidden before the
                // list is set up.
                requireView().findViewById<ConstraintLayout>(R.id.courseClVideoWithAudio).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.courseClDocument).visibility = View.VISIBLE
                setupDocumentList()
            }

            else -> {
                // Unknown types hide every list and control and show only the empty hint; listType
                // stays empty, so the request below is skipped.
                requireView().findViewById<View>(R.id.courseIncludeSelect).visibility = View.GONE
                requireView().findViewById<Group>(R.id.courseGpControl).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.courseCoursewaresRecyclerView).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.courseRvTab).visibility = View.GONE
                requireView().findViewById<View>(R.id.coursePlaceholderSelect).visibility = View.GONE
                requireView().findViewById<View>(R.id.courseClEmpty).visibility = View.VISIBLE
                val textView = requireView().findViewById<View>(R.id.courseClEmpty).findViewById<TextView>(R.id.tvNoDataHint)
                textView.text = requireActivity().getString(R.string.course_detail_select_no_data_second)
            }
        }
        if (!TextUtils.isEmpty(listType)) {
            viewModel!!.apply {
                if (courseType == 3){
                    // Section lists go to the select observer, which drives playback; document
                    // lists go to the detail observer.
                    loadSelectInfos("course", listType, learningPlanId, courseId,tabSource,gxRecord).observe(this@CourseDetailSelectFragment, if (listType == "sectionList") createSelectObserver() else createDetailObserver())
                }else{
                    loadSelectInfos("exCourse", listType, learningPlanId, courseId,tabSource,gxRecord).observe(this@CourseDetailSelectFragment, if (listType == "sectionList") createSelectObserver() else createDetailObserver())
                }
            }
        }
    }

    /**
     * "pick_up" shows all items in the grid with a footer that collapses them, sized full width
     * under the grid; "spread" shows the horizontal strip with a footer that expands it, sized
     * full height at the row's end; any other value changes nothing.
     */
    private fun applyFooterType(type: String) {
        when (type) {
            "pick_up" -> {
                tabAdapter.setExpanded(false)
                tabAdapter.removeAllFooterView()
                tabAdapter.addFooterView(createPickUpFooter())
                // addFooterView has just created the footer container, which is why the not-null
                // assertion holds here.
                tabAdapter.footerLayout!!.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
            }

            "spread" -> {
                tabAdapter.setExpanded(true)
                tabAdapter.removeAllFooterView()
                tabAdapter.addFooterView(createSpreadFooter())
                tabAdapter.footerLayout!!.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    /**
     * Inflated with no parent, so the adapter supplies the layout params when it attaches the
     * view.
     */
    fun createEmptyView(hintStr: String): View {
        val emptyView = layoutInflater.inflate(R.layout.layout_list_empty, null)
        (emptyView.findViewById<View>(R.id.tvNoDataHint) as TextView).text = hintStr
        return emptyView
    }

    /**
     * The footer is inflated against the tab RecyclerView without attaching it, so it gets
     * RecyclerView layout params that applyFooterType then overrides.
     */
    fun createPickUpFooter(): View {
        val view = layoutInflater.inflate(
            R.layout.course_item_detail_select_label_pick_footer,
            requireView().findViewById<RecyclerView>(R.id.courseRvTab),
            false
        )
        // Collapsing switches back to a horizontal strip, shows the first four sections and swaps
        // in the expand footer; subList needs at least four items, which holds because this footer
        // is only added for lists longer than four.
        view.findViewById<TextView>(R.id.courseTvPickUp).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.courseRvTab).apply {
                layoutManager = LinearLayoutManager(this@CourseDetailSelectFragment.context, RecyclerView.HORIZONTAL, false)
                adapter = tabAdapter
            }
            val fourItems = labelList.subList(0, 4)
            applyFooterType("spread")
            tabAdapter.setList(fourItems)
        }
        return view
    }

    fun createSpreadFooter(): View {
        val view = layoutInflater.inflate(
            R.layout.course_item_detail_select_label_spread_footer,
            requireView().findViewById<RecyclerView>(R.id.courseRvTab),
            false
        )
        // Expanding switches to a two-column grid, shows every section and swaps in the collapse
        // footer.
        view.findViewById<TextView>(R.id.courseTvSpread).setOnClickListener {
            requireView().findViewById<RecyclerView>(R.id.courseRvTab).apply {
                layoutManager = GridLayoutManager(requireContext(), 2)
                adapter = tabAdapter
            }
            applyFooterType("pick_up")
            tabAdapter.setList(labelList)
        }
        return view
    }

    /**
     * Handles the document list: the first document whose currentDuration is below totalDuration
     * is preselected, and when every document is finished the first one is. For example, durations
     * (10/10, 3/10, 0/5) select index 1.
     */
    fun createDetailObserver() = object : ResultObserver<Resource<PageResp<List<CourseSelectBean>>>> {
        override fun onChanged(resource: Resource<PageResp<List<CourseSelectBean>>>) {
            if (resource.isSuccess) {
                // The assertion relies on a successful resource always carrying a body.
                val resp = resource.dataOrDefault(null)!!
                if (resp.objects == null) {
                    courseCallback?.showAccessoryAbnormal()
                } else {
                    val list = resp.objects!!
                    if (list.isNotEmpty()) {
                        val initSelectBean = list.firstOrNull { item -> item.currentDuration < item.totalDuration }
                        var position = initSelectBean?.let { item -> list.indexOf(item) } ?: -1
                        if (position == -1) position = 0
                        val item = list[position]
                        // The highlight index is stored before setList so the rows are drawn with
                        // the right selection.
                        documentAdapter.selectedPosition = position
                        // The chosen document goes to the host only when study is recorded;
                        // otherwise it is highlighted but not opened.
                        if (courseCallback != null && courseCallback!!.isStudyRecorded()) {
                            courseCallback?.showDocument(item)
                        }
                    } else {
                        courseCallback?.showAccessoryAbnormal()
                    }
                    documentAdapter.setList(list)

                    // Without a host, or while study is not recorded, the document area gets 70dp
                    // of bottom padding.
                    if (courseCallback == null || !courseCallback!!.isStudyRecorded()) {
                        requireView().findViewById<ConstraintLayout>(R.id.courseClDocument).setPadding(
                            0, 0, 0, requireActivity().dpToPx(70f)
                        )
                    }
                }
            }
            // Only ApiException errors are shown to the user; other failures are dropped silently.
            if (resource.isError) {
                val error: Throwable = resource.error
                if (error is ApiException) {
                    showToast(error.displayMessage)
                }
            }
        }
    }

    /**
     * Handles the section list: it stores every section in labelList, shows four or fewer in the
     * strip and starts the first section whose effectiveDuration is below requiredDuration. For
     * example, with (5/5, 2/5, 0/5) it starts index 1, and when all are complete it starts index
     * 0.
     */
    fun createSelectObserver() = object : ResultObserver<Resource<PageResp<List<CourseSelectBean>>>> {
        override fun onChanged(resource: Resource<PageResp<List<CourseSelectBean>>>) {
            if (resource.isSuccess) {
                resource.dataOrDefault(null)?.let { respData ->
                    if (respData.objects == null) {
                        courseCallback?.showAccessoryAbnormal()
                    } else {
                        val list = respData.objects!!
                        if (list.isNotEmpty()) {
                            labelList.clear()
                            labelList.addAll(list)
                            var displayList: List<CourseSelectBean> = list
                            // More than four sections shows the collapsed strip with an expand
                            // footer; for example, seven sections show indexes 0 to 3 until the
                            // footer is tapped.
                            if (list.size > 4) {
                                applyFooterType("spread")
                                displayList = list.subList(0, 4)
                            }
                            val selectedIndex = labelList.firstOrNull { item -> item.effectiveDuration < item.requiredDuration
                            }?.let { item -> labelList.indexOf(item) } ?: -1
                            val initPosition = if (selectedIndex != -1) selectedIndex else 0
                            tabAdapter.setList(displayList)
                            requireView().findViewById<View>(R.id.courseIncludeSelect).visibility = View.VISIBLE
                            requireView().findViewById<ViewPager2>(R.id.courseVpSelect).visibility = View.VISIBLE
                            requireView().findViewById<View>(R.id.courseClEmpty).visibility = View.GONE
                            // The index refers to labelList, so a section beyond the four visible
                            // ones can be started while the strip is still collapsed.
                            playSelectItem(labelList, initPosition)
                        } else {
                            // An empty list swaps the strip and pager for the no-data hint and
                            // reports the missing attachment to the host.
                            requireView().findViewById<View>(R.id.courseIncludeSelect).visibility = View.GONE
                            requireView().findViewById<ViewPager2>(R.id.courseVpSelect).visibility = View.GONE
                            requireView().findViewById<View>(R.id.courseClEmpty).visibility = View.VISIBLE
                            val textView = requireView().findViewById<View>(R.id.courseClEmpty).findViewById<TextView>(R.id.tvNoDataHint)
                            textView.text = requireActivity().getString(R.string.course_detail_select_no_data)
                            courseCallback?.showAccessoryAbnormal()
                        }
                    }
                }
            }
            if (resource.isError) {
                val error: Throwable = resource.error
                if (error is ApiException) {
                    showToast(error.displayMessage)
                }
            }
        }
    }

    /**
     * Renders the courseware of one section: a single item fills the page preview, title and arrow
     * controls, several items fill a list, and none shows the empty hint. The loading state shows
     * the spinner, and both success and error hide it.
     */
    @SuppressLint("SetTextI18n")
    fun createCoursewareObserver() = object : ResultObserver<Resource<PageResp<List<CourseSelectBean>>>> {
        override fun onChanged(resource: Resource<PageResp<List<CourseSelectBean>>>) {
            if (resource.isSuccess) {
                resource.dataOrDefault(null)?.let { resp ->
                    resp.objects?.let { data ->
                        if (data.isNotEmpty()) {
                            if (data.size == 1) {
                                val first = data[0]
                                // Kept so that tapping a preview page opens this file in the
                                // reader.
                                filePath = first.downloadUrl
                                fileName = first.fileName
                                fileType = first.fileType
                                val imgPages = first.previewImages
                                imgPages?.let {
                                    pageAdapter.setList(it)
                                    // Each newly loaded courseware starts at its first page
                                    // without animation, so the counter reads "1/N" to match.
                                    requireView().findViewById<ViewPager2>(R.id.courseVpSelect).setCurrentItem(0, false)
                                    if (it.isNotEmpty()) {
                                        requireView().findViewById<TextView>(R.id.courseTvSelectPage).text = "1/${it.size}"
                                    } else {
                                        requireView().findViewById<TextView>(R.id.courseTvSelectPage).text = ""
                                    }
                                }
                                requireView().findViewById<TextView>(R.id.courseTvSelectTitle).text = first.coursewareName
                                requireView().findViewById<Group>(R.id.courseGpControl).visibility = View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.courseCoursewaresRecyclerView).visibility = View.GONE
                            } else {
                                coursewaresAdapter.setList(data)
                                requireView().findViewById<RecyclerView>(R.id.courseCoursewaresRecyclerView).visibility = View.VISIBLE
                                requireView().findViewById<Group>(R.id.courseGpControl).visibility = View.GONE
                            }
                            requireView().findViewById<View>(R.id.courseClEmpty).visibility = View.GONE
                        } else {
                            requireView().findViewById<RecyclerView>(R.id.courseCoursewaresRecyclerView).visibility = View.GONE
                            requireView().findViewById<Group>(R.id.courseGpControl).visibility = View.GONE
                            requireView().findViewById<View>(R.id.courseClEmpty).visibility = View.VISIBLE
                            val textView = requireView().findViewById<View>(R.id.courseClEmpty).findViewById<TextView>(R.id.tvNoDataHint)
                            textView.text = requireActivity().getString(R.string.course_detail_select_no_data_second)
                        }
                    }
                }
                // The spinner is hidden even when the body or its list is null and nothing is
                // drawn.
                hideLoading()
            }
            if (resource.isError) {
                val error: Throwable = resource.error
                hideLoading()
                if (error is ApiException) {
                    showToast(error.displayMessage)
                }
            }
            if (resource.isLoading) {
                showDefaultLoading()
            }
        }
    }

    /**
     * The section currently marked with isSelect, or null before any playSelectItem call has
     * succeeded.
     */
    private val selectedItem get() = labelList.find { it.isSelect }
    /**
     * Requests the courseware of one section; only the type string differs between the two
     * branches.
     */
    private fun loadSingleSelect(selectId: String) {
        viewModel!!.apply {
            if (courseType == 3){
                loadSelectSingle("course",learningPlanId, courseId, selectId,tabSource).observe(this@CourseDetailSelectFragment, createCoursewareObserver())
            }else{
                loadSelectSingle("exCourse",learningPlanId, courseId, selectId,tabSource).observe(this@CourseDetailSelectFragment, createCoursewareObserver())
            }
        }
    }

    /**
     * An empty list does nothing, and an out-of-range index falls back to the first section; for
     * example, index 5 with three sections plays index 0.
     */
    fun playItemAt(index: Int = 0, shouldPlay: Boolean = true) {
        if (labelList.size == 0) return
        val safeIndex = if (index in 0 until labelList.size) index else 0
        playSelectItem(labelList, safeIndex, shouldPlay)
    }

    /**
     * With nothing selected the current index counts as 0, so index 1 is played; on the last
     * section nothing happens, for example index 2 of three.
     */
    fun selectNextItem() {
        val currentIndex = labelList.indexOfFirst { it.isSelect }.takeIf { it != -1 } ?: 0
        if (labelList.size > currentIndex + 1) {
            playSelectItem(labelList, currentIndex + 1)
        }
    }

    /**
     * Does nothing when no section is selected; the whole strip is redrawn because the adapter is
     * not told which row changed.
     */
    fun updateCurrentDuration(duration: Long) {
        selectedItem?.apply {
            currentDuration = duration
            tabAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The selection changes only after the progress request succeeds; on error only the spinner is
     * hidden, and the previous section stays marked.
     */
    fun playSelectItem(list: List<CourseSelectBean>, position: Int, autoPlay: Boolean = true) {
        val courseSelectBean = list[position]
        viewModel?.loadCoursewareProgress(courseType, courseSelectBean.coursewareId, courseId, learningPlanId)?.observe(this, object : ResultObserver<Resource<CoursewareProgressBean>> {
            override fun onChanged(resource: Resource<CoursewareProgressBean>) {
                if (resource.isSuccess) {
                    val progress = resource.dataOrDefault(null)
                    hideLoading()
                    // Clearing every flag first keeps exactly one section selected, which
                    // selectedItem and selectNextItem depend on.
                    list.forEach { item: CourseSelectBean -> item.isSelect = false }
                    requireView().findViewById<TextView>(R.id.courseTvTitleCommon).text = requireActivity().getString(R.string.course_playing, courseSelectBean.coursewareName)
                    // The server's saved position replaces the local one, so playback resumes
                    // where it was stored.
                    courseSelectBean.currentDuration = progress!!.currentDuration
                    courseSelectBean.isSelect = true
                    tabAdapter.notifyDataSetChanged()
                    // The host plays the section only while study is recorded, but the courseware
                    // below is loaded either way.
                    if (courseCallback != null && courseCallback!!.isStudyRecorded()) {
                        courseCallback?.playCourse(courseSelectBean, autoPlay)
                    }
                    loadSingleSelect(courseSelectBean.id)
                }
                if (resource.isError) {
                    hideLoading()
                }
                if (resource.isLoading) {
                    showDefaultLoading()
                }
            }
        })
    }

    /**
     * Fetches the audio version of the selected section; with no selection nothing is requested.
     */
    fun loadAudio() {
        selectedItem?.let { data ->
            viewModel?.apply {
                val type = if (courseType == 3) "course" else "exCourse"
                loadDetailAudio(type, courseId, data.coursewareId, courseType, learningPlanId)?.observe(this@CourseDetailSelectFragment, object : ResultObserver<Resource<CourseSelectBean>> {
                    override fun onChanged(resource: Resource<CourseSelectBean>) {
                        if (resource.isLoading) {
                            showDefaultLoading()
                        }
                        if (resource.isSuccess) {
                            val option = resource.dataOrDefault(null)
                            hideLoading()
                            // A non-empty audio URL pauses the current media, copies the URL and
                            // saved position onto the selected section and replays it; otherwise a
                            // toast is shown and the host's audio switch is reset.
                            if (option != null && !TextUtils.isEmpty(option.audioUrl)) {
                                courseCallback?.pauseCourse()
                                data.audioUrl = option.audioUrl
                                data.currentDuration = option.currentDuration
                                courseCallback?.playCourse(data)
                            } else {
                                ToastUtils.show("正在转换中...")
                                courseCallback?.resetAudioSwitch()
                            }
                        }
                        if (resource.isError) {
                            val error: Throwable = resource.error
                            hideLoading()
                            // ApiException supplies its display message; any other error uses its
                            // own message, or an empty string when it has none.
                            val msg = if (error is ApiException) {
                                error.displayMessage
                            } else {
                                error.message ?: ""
                            }
                            courseCallback?.resetAudioSwitch()
                            ToastUtils.show(msg)
                        }
                    }
                })
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setupSelectTab() {
        requireView().findViewById<RecyclerView>(R.id.courseRvTab).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.coursePlaceholderSelect).visibility = View.VISIBLE

        // Setup tab RecyclerView
        requireView().findViewById<RecyclerView>(R.id.courseRvTab).apply {
            layoutManager = LinearLayoutManager(
                this@CourseDetailSelectFragment.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            adapter = tabAdapter
        }
        // The horizontal strip starts in the same expanded flag that applyFooterType pairs with
        // the "spread" footer.
        tabAdapter.setExpanded(true)

        // Setup tab click listener
        tabAdapter.setOnItemClickListener { _, _, position ->
            // Skip if clicking on already selected tab
            if (tabAdapter.data[position].isSelect) {
                // Taps on the playing section are ignored, so its playback is not restarted.
                return@setOnItemClickListener
            }

            // Manual selection is not allowed while playing in sequence
            if (courseCallback != null && courseCallback!!.isLearningForEnterprise()) {
                // While the host reports enterprise learning, sections cannot be picked by hand,
                // and only a hint is shown.
                ToastUtils.show(R.string.course_sequence_play_hint)
                return@setOnItemClickListener
            }

            // Pause player before playing new item
            courseCallback?.pauseCourse()
            // Play selected item
            playSelectItem(labelList, position)
        }

        // Preview pages open the reader with the file fields stored by the single-courseware
        // branch of createCoursewareObserver.
        pageAdapter.setOnItemChildClickListener { _, view, _ ->
            when (view.id) {
                R.id.courseIvPage -> {
                    ARouter.getInstance()
                        .build("/browser/AttachmentReaderActivity")
                        .withString("filePath", filePath)
                        .withString("fileName", fileName)
                        .withString("fileType", fileType)
                        .navigation()
                }
            }
        }
        // Files in the list open only when study is recorded; with no host attached, the check
        // passes and the file opens.
        coursewaresAdapter.setOnItemClickListener{_,_,position ->
            if (courseCallback != null && !courseCallback!!.isStudyRecorded()) {
                ToastUtils.show(R.string.course_start_learn_accessory_hint)
                return@setOnItemClickListener
            }
            val bean = coursewaresAdapter.getItem(position)
            ARouter.getInstance()
                .build("/browser/AttachmentReaderActivity")
                .withString("filePath",bean.downloadUrl)
                .withString("fileName",bean.fileName)
                .withString("fileType",bean.fileType)
                .navigation()
        }

        // Read once here, so a later change in the host's recorded state does not reach the pager.
        pageAdapter.showImage = courseCallback?.isStudyRecorded() ?: false
        requireView().findViewById<ViewPager2>(R.id.courseVpSelect).apply {
            adapter = pageAdapter
            // Swiping is disabled so pages change only through the arrows below, which keep the
            // page counter in step.
            isUserInputEnabled = false
        }
        requireView().findViewById<RecyclerView>(R.id.courseCoursewaresRecyclerView).apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = coursewaresAdapter
        }
        // Previous wraps around: on page 1 of 5 it moves to page 5 and the counter reads "5/5";
        // with no pages it does nothing.
        requireView().findViewById<ImageView>(R.id.courseIvPrevious).setOnClickListener {
            if (pageAdapter.data.size == 0) return@setOnClickListener
            if (requireView().findViewById<ViewPager2>(R.id.courseVpSelect).currentItem != 0) {
                requireView().findViewById<ViewPager2>(R.id.courseVpSelect).currentItem=requireView().findViewById<ViewPager2>(R.id.courseVpSelect).currentItem - 1
            } else {
                requireView().findViewById<ViewPager2>(R.id.courseVpSelect).currentItem = pageAdapter.data.size - 1
            }
            requireView().findViewById<TextView>(R.id.courseTvSelectPage).text = "${requireView().findViewById<ViewPager2>(R.id.courseVpSelect).currentItem + 1}/${pageAdapter.data.size}"
        }
        // Next wraps from the last page back to the first, so the counter goes from "5/5" to
        // "1/5".
        requireView().findViewById<ImageView>(R.id.courseIvNext).setOnClickListener {
            if (pageAdapter.data.size == 0) return@setOnClickListener
            if (requireView().findViewById<ViewPager2>(R.id.courseVpSelect).currentItem != pageAdapter.data.size - 1) {
                requireView().findViewById<ViewPager2>(R.id.courseVpSelect).currentItem = requireView().findViewById<ViewPager2>(R.id.courseVpSelect).currentItem + 1
            } else {
                requireView().findViewById<ViewPager2>(R.id.courseVpSelect).currentItem = 0
            }
            requireView().findViewById<TextView>(R.id.courseTvSelectPage).text = "${requireView().findViewById<ViewPager2>(R.id.courseVpSelect).currentItem+1}/${pageAdapter.data.size}"
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setupDocumentList() {
        requireView().findViewById<RecyclerView>(R.id.courseRvDocument).apply {
            layoutManager = LinearLayoutManager(requireContext())
            documentAdapter.selectedPosition = 0
            adapter = documentAdapter
        }
        val emptyView = createEmptyView(requireActivity().getString(R.string.course_detail_select_no_data_second))
        documentAdapter.setEmptyView(emptyView)
        documentAdapter.setOnItemClickListener { _, _, position ->
            if (documentAdapter.selectedPosition == position) return@setOnItemClickListener
            documentAdapter.selectedPosition = position
            documentAdapter.notifyDataSetChanged()

            courseCallback?.let {
                // The tapped document is opened through the host only while study is recorded.
                if (it.isStudyRecorded()) {
                    it.showDocument(documentAdapter.data[position])
                }
            }
        }
    }

    /**
     * The host is taken from the context, so calls into it reach the activity this fragment is
     * attached to.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CourseDetailHost) {
            courseCallback = context
        }
    }

    companion object {
        /**
         * Stores the values under the keys that initView reads back; isGX is stored as "gx_record"
         * and passed on to every list request.
         */
        fun newInstance(
            courseId: String, courseType: Int, learningPlanId: String, tabSource: Int, isGX: Boolean
        ): Fragment {
            val args = Bundle()
            args.putString("courseId", courseId)
            args.putInt("courseType", courseType)
            args.putString("learningPlanId", learningPlanId)
            args.putInt("tabSource", tabSource)
            args.putBoolean("gx_record", isGX)

            return CourseDetailSelectFragment().apply {
                arguments = args
            }
        }
    }

    /**
     * Returns false for automatic page tracking.
     */
    override fun autoTrackPage(): Boolean = false

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
