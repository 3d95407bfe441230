/*
 * Shows a two-column grid of training items with pull-to-refresh and paged load-more, and sends
 * taps to plan lists, browser detail pages or course details. The first page arrives through
 * trainHomeObserver, which replaces the adapter's list. Later pages come through
 * trainListObserver, which appends to it. Both read and advance the shared pageIndex.
 * Continue-learning taps may go through a course-route check and then handleGxCourse, which can
 * start the SDK from GxRegulatoryUtils before navigateCourseDetail opens the course. An update
 * check runs at start and on every refresh, and the title bar's right button opens a QR scanner
 * once the camera permission check passes.
 */
package com.dravivex.train.mpublic.mvvm.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import com.eltafen.common.architecture.integration.AppManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravivex.titlebar.OnTitleBarListener
import com.dravivex.train.AnalyticsEvent
import com.dravivex.train.AppComponent
import com.dravivex.train.ArgChecker
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.EventHandler
import com.dravivex.train.EventTracker
import com.dravivex.train.HomeFragmentTwoComponent
import com.chad.library.adapter.base.listener.GridSpanSizeLookup
import com.dravivex.train.KeyValueStore
import com.dravivex.train.Logger
import com.dravivex.train.OptionalText
import com.dravivex.train.Resource
import com.dravivex.train.ResultObserver
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.TabSwitchEvent
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.UpdateListener
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.GxRegulatoryUtils
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.basesdk.util.SystemStatisticalUtil
import com.dravivex.train.basesdk.util.registerSuperProperties
import com.dravivex.train.basesdk.util.trainAutoDispose
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.UpdateDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.adapter.TrainHomeAdapter
import com.dravivex.train.mpublic.mvvm.model.entity.AppUpdateBean
import com.dravivex.train.mpublic.mvvm.model.entity.TrainBean
import com.dravivex.train.mpublic.mvvm.model.entity.TrainMultipleItem
import com.dravivex.train.mpublic.mvvm.model.home.HomeFragmentViewModel
import com.dravivex.train.mpublic.mvvm.ui.home.plan.OnlineLearnListActivity
import com.dravivex.train.mpublic.mvvm.ui.home.plan.TrainPlanListActivity
import com.scwang.smart.refresh.layout.api.RefreshLayout
import permissions.dispatcher.PermissionRequest
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.dravivex.train.onRequestPermissionsResult
import com.dravivex.train.openQrScannerWithPermissionCheck
import com.dravivex.train.basesdk.util.jumpAppDetail
import com.hjq.toast.ToastUtils
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.pub_fragment_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.RuntimePermissions

/**
 * The four CAMERA-annotated methods below are the callbacks the permissions library runs through
 * openQrScannerWithPermissionCheck and onRequestPermissionsResult(requestCode, grantResults).
 */
@SuppressLint("NonConstantResourceId")
@RuntimePermissions
@Deprecated(message = "v1.8.2版本后废弃，请使用HomeFragmentTwo", replaceWith = ReplaceWith(expression = "HomeFragmentTwo"))
class HomeFragment : BaseTrainMvvmFragment<HomeFragmentViewModel>() {
    /**
     * Hint text view inside the adapter's empty view, assigned by emptyView() during initView; the
     * error path of trainHomeObserver writes to it, so that path must not run before initView or
     * the lateinit access throws.
     */
    private lateinit var emptyHint: TextView
    /**
     * Builder of the message dialog that handleGxCourse shows. DismissDelayListener dismisses
     * through it after ten seconds, and the dialog's dismiss listener sets it back to null.
     */
    private var pendingDialog: MessageDialog.Builder? = null
    //支持tab切换
    private var eventHandler: EventHandler? = null
    override fun isEventBusEnabled(): Boolean = true
    /**
     * Next page number to request. It is reset to 1 before a first-page load, moved to 2 after the
     * first page succeeds and set to p + 1 after each appended page. Both error paths also read it
     * to decide whether the refresh or the load-more indicator is marked as failed.
     */
    private var pageIndex: Int = 1
    //初始化首页列表的adapter
    private val trainHomeAdapter : TrainHomeAdapter by lazy {
        TrainHomeAdapter()
    }
    override fun getLayoutId(): Int = R.layout.pub_fragment_home
    /**
     * 首页列表数据
     */
    private fun trainHomeObserver(): ResultObserver<Resource<TrainBean>> {
       // Handles the first page: the list replaces the adapter contents, and load-more is enabled
       // only when totalPage exceeds 1, so totalPage 1 leaves it off. isUseEmpty is switched on
       // only after a response, so the empty view never appears before data arrives.
       return object :ResultObserver<Resource<TrainBean>>{
            override fun onChanged(cal: Resource<TrainBean>) {
                if (cal.isSuccess()){
                    //注意数据顺序
                    cal.dataOrDefault(null)?.let {
                        pubRefresh.finishRefresh()
                        trainHomeAdapter.setList(it.list)
                        pubRefresh.setEnableLoadMore(it.totalPage > 1)
                    }
                    // Runs even when the payload is null, so a successful first load moves
                    // pageIndex from 1 to 2.
                    pageIndex += 1
                    trainHomeAdapter.isUseEmpty = true
                    hideLoading()
                }
                if (cal.isError()){
                    val error = cal.error
                    pubRefresh.finishRefresh()
                    // Only ApiException errors put their message into the empty view's hint and
                    // show a toast; other errors just clear the list.
                    if (error is ApiException){
                        emptyHint.text = error.displayMessage
                        trainHomeAdapter.notifyDataSetChanged()
                        showToast(error.displayMessage)
                    }
                    trainHomeAdapter.isUseEmpty = true
                    // Clearing the list while isUseEmpty is on makes the adapter show the empty
                    // view, carrying any hint set above.
                    trainHomeAdapter.setList(ArrayList())
                    // pageIndex is still 1 when the first page failed, so the refresh indicator is
                    // the one marked failed.
                    if (pageIndex == 1){
                        pubRefresh.finishRefresh(false)
                    }else{
                        pubRefresh.finishLoadMore(false)
                    }
                    hideLoading()
                }
                }
            }
       }

    private fun trainListObserver(): ResultObserver<Resource<PageResp<MutableList<TrainMultipleItem>>>> {
        // Handles one appended page from getTrainContinue. When the returned page number p equals
        // totalpage, the footer switches to no-more-data; otherwise it closes ready for another
        // pull. For example, p 2 of totalpage 3 appends and sets pageIndex to 3, and the next
        // success with p 3 appends and stops further load-more.
        return object :ResultObserver<Resource<PageResp<MutableList<TrainMultipleItem>>>>{
            override fun onChanged(cal: Resource<PageResp<MutableList<TrainMultipleItem>>>) {
               if (cal.isSuccess()){
                   cal.dataOrDefault(null)?.let {
                       if (it.p==it.totalpage){
                           pubRefresh.finishLoadMoreWithNoMoreData()
                       }else{
                           pubRefresh.finishLoadMore()
                       }
                       it.objects?.let {resultMore->
                           trainHomeAdapter.addData(resultMore)
                       }
                       // Taken from the response rather than incremented, so the next request
                       // follows the page the server reports.
                       pageIndex = it.p + 1
                   }
                   hideLoading()
               }
                if (cal.isError()){
                    val error = cal.error
                    hideLoading()
                    // Non-API errors fall back to the throwable's message with an empty string
                    // appended, so in Kotlin a null message shows as the text null.
                    showToast(if (error is ApiException) error.displayMessage else error.message+"")
                    if (pageIndex == 1){
                        pubRefresh.finishRefresh(false)
                    }else{
                        pubRefresh.finishLoadMore(false)
                    }
                }

                // Unlike the first-page observer, this one shows its own loading message while the
                // page request is in flight.
                if (cal.isLoading()){
                    showLoadingMessage("加载中")
                }
            }
        }
    }

    /**
     * 初始化prData
     */
    override fun initData(savedInstanceState: Bundle?) {
        // initData wires up refresh and load-more, runs the start-up update check and shows the
        // default loading. The first page itself is requested from lazyLoad.
        pageIndex = 1
        //监听下拉事件
        pubRefresh.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // A pull-to-refresh starts again at page 1 and attaches a fresh observer to a new
                // getTrainHome result. It then repeats the update check with isRefresh true, so
                // only forced updates appear.
                pageIndex = 1
                viewModel?.getTrainHome()?.observe(this@HomeFragment,trainHomeObserver())
                //检查app更新检验是否有app更新
                checkAppUpdate(true)
            }
        })
        //监听上拉事件
        pubRefresh.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Requests the page held in pageIndex; trainListObserver then stores the next page
                // number.
                viewModel?.getTrainContinue(pageIndex)?.observe(this@HomeFragment,trainListObserver())
            }
        })
        // The start-up check passes false, so any update the server returns is shown, whether
        // forced or not.
        checkAppUpdate(false)
        showDefaultLoading()
        //统计
        SystemStatisticalUtil.statistical(requireActivity())
    }
    /**
     * lazyload 数据
     */
    override fun lazyLoad() {
       // Reloads from page 1 and is also called by both EventBus handlers; viewModel is asserted
       // non-null here, unlike the safe calls used elsewhere.
       pageIndex = 1
       viewModel!!.getTrainHome().observe(this@HomeFragment,trainHomeObserver())
    }

    override fun injectComponent(appComponent: AppComponent) {
        // Builds the component from the given appComponent and injects this fragment into it.
        HomeFragmentTwoComponent.builder().apply {
            this.appComponent(appComponent)
            build().inject(this@HomeFragment)
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Removes the title bar's left icon; only the right click is handled below.
        pubTabBar.setLeftIcon(null)
        // Two spans per row; SpanSizeLookup decides which items share a row.
        val layoutManager = GridLayoutManager(requireActivity(),2)
        pubRecyclerContent.run {
            this.layoutManager = layoutManager
            adapter = trainHomeAdapter
        }
        trainHomeAdapter.setEmptyView(emptyView())
        // headerWithEmptyEnable keeps headers shown alongside the empty view. isUseEmpty starts
        // false so that nothing empty is drawn before the first response.
        trainHomeAdapter.headerWithEmptyEnable = true
        trainHomeAdapter.isUseEmpty = false
        trainHomeAdapter.setGridSpanSizeLookup(SpanSizeLookup)
        //item z中的子控件点击监听
        trainHomeAdapter.setOnItemChildClickListener(object :OnItemChildClickListener{

            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Item at the tapped position; each branch below reads the sub-object that matches
                // its type, and the more button asserts that train is non-null.
                val training = trainHomeAdapter.getItem(position)
                when(view.id){
                    //更多
                    R.id.pubTvMoreCom ->{
                        val train = training.train
                        // subTitleType 1 opens the training plan list and 2 opens the online
                        // learning list; any other value does nothing.
                        when(train!!.subTitleType){
                            //我的培训计划
                            1 ->{
                                TrainPlanListActivity.start(requireActivity())
                            }
                            //我的在线学习
                            2 ->{
                                OnlineLearnListActivity.start(requireActivity())
                            }
                            else ->{}
                        }
                    }
                    //点击进行学习按钮
                    R.id.pubBtnFinish ->{
                        // itemType 1 entries may need a start-learning call before they open.
                        // itemType 2 entries open the plan detail page when trainPlan is present.
                        when(training.itemType){
                            //在线学习
                            1 ->{
                                val onLineInfo = training.trainOnline
                                // A progress value of 1 first reports the start to the server. On
                                // success the item is marked 2 locally and redrawn, the whole list
                                // is refreshed, and only then does the detail page open. Any other
                                // value opens the detail page directly.
                                if (onLineInfo.progressEnum.value == 1){
                                    viewModel!!.pushStartLearn(onLineInfo.id).observe(this@HomeFragment,object :ResultObserver<Resource<PageResp<Any>>>{
                                        override fun onChanged(cal: Resource<PageResp<Any>>) {
                                           if (cal.isSuccess()){
                                               cal.dataOrDefault(null)
                                               onLineInfo.progressEnum.value = 2
                                               trainHomeAdapter.notifyItemChanged(position)
                                               // autoRefresh fires the OnRefreshListener set in
                                               // initData, so this reloads page 1 and runs the
                                               // update check with isRefresh true.
                                               pubRefresh.autoRefresh()
                                               //跳转到详情页面
                                               ARouter.getInstance().build("/browser/BrowserActivity")
                                                   .withString("url",H5Constants.buildH5Url(H5Constants.buildLearnPlanDetailUrl(onLineInfo.id))).navigation()
                                           }
                                            if (cal.isError()){
                                                val error = cal.error
                                                showToast(if (error is ApiException) error.displayMessage else error.message +"")
                                            }
                                        }
                                    })
                                }else{
                                    //跳转到详情页面
                                    ARouter.getInstance().build("/browser/BrowserActivity")
                                        .withString("url",H5Constants.buildH5Url(H5Constants.buildLearnPlanDetailUrl(onLineInfo.id))).navigation()
                                }

                            }
                            //培训计划
                            2 ->{
                                val trainPlan = training.trainPlan
                                trainPlan?.let {
                                   //跳转到详情页面
                                    ARouter.getInstance().build("/browser/BrowserActivity")
                                        .withString("url",H5Constants.buildH5Url(H5Constants.buildTrainPlanDetailUrl(it.trainPlanId))).navigation()
                                }
                            }

                            else ->{}
                        }
                    }
                    else -> {}
                }

            }
        })
        //item 点击监听
        trainHomeAdapter.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val trainItem = trainHomeAdapter.getItem(position)
                // itemType 4 asks the server how to open the course; types 2 and 1 open browser
                // detail pages, and type 6 asks the host to switch tabs. Any other type ignores
                // the tap.
                when(trainItem.itemType){
                    //继续学习条目的点击
                    4 ->{
                        viewModel?.let {viewMode->
                            viewMode.getCourseRoute(trainItem.trainContinue.courseId?:"")?.observe(this@HomeFragment,object :ResultObserver<Resource<CourseRouteBean>>{
                                override fun onChanged(cal: Resource<CourseRouteBean>) {
                                    if (cal.isLoading()){
                                        showDefaultLoading()
                                    }
                                    if (cal.isSuccess()) {
                                        val bean = cal.dataOrDefault(null)
                                        hideLoading()
                                        // With no route data, or with needRoute false, the course
                                        // opens from the item's own fields with from_path 8 and no
                                        // gx recording.
                                        if (bean == null|| !bean.needRoute){
                                            navigateCourseDetail(
                                                courseId = trainItem.trainContinue.courseId?:"",
                                                courseType = trainItem.trainContinue.courseType,
                                                tabSource = trainItem.trainContinue.tabSource,
                                                learningPlanId = "${trainItem.trainContinue.learningPlanId}",
                                                from_path = 8,
                                                curriculumType = trainItem.trainContinue.curriculumType?:"",
                                                gx_record = false,
                                                gx_course_code = ""
                                            )
                                        }else{
                                            // needMsg true shows the route message first and
                                            // continues only on confirm; cancel leaves the user on
                                            // the list. false or null continues at once.
                                            if (bean.needMsg==true){
                                                MessageDialog.Builder(requireActivity())
                                                    .setTitle(R.string.sdk_warm_prompt)
                                                    .setMessage(bean.routeMess?:"")
                                                    .setConfirmText(R.string.sdk_immediately_learn)
                                                    .setCancelText(R.string.sdk_learn_later)
                                                    .setListener(object : DialogButtonListener{
                                                        override fun onConfirm(dialog: BaseDialog) {
                                                            openCourseRoute(bean, trainItem)
                                                        }
                                                    }).show()
                                            }else{
                                                openCourseRoute(bean, trainItem)
                                            }
                                        }
                                    }
                                    if (cal.isError()) {
                                        val error = cal.error
                                        hideLoading()
                                        if (error is ApiException) {
                                            // Error code 999 gets a single-button dialog (the
                                            // cancel text is empty) showing the server message.
                                            // Other API errors show a toast, and non-API errors
                                            // only hide the loading.
                                            if (error.code == 999){
                                                MessageDialog.Builder(requireActivity())
                                                    .setTitle(R.string.sdk_prompt)
                                                    .setMessage(error.displayMessage)
                                                    .setCancelText("")
                                                    .setConfirmText(R.string.sdk_ok_i_know)
                                                    .show()
                                            }else{
                                                ToastUtils.show(error.displayMessage)
                                            }
                                        }
                                    }
                                }
                            })
                        }
                    }
                    2 ->{
                        val trainPlan = trainItem.trainPlan
                        trainPlan?.let {
                            //跳转到详情页面
                            ARouter.getInstance().build("/browser/BrowserActivity")
                                .withString("url",H5Constants.buildH5Url(H5Constants.buildTrainPlanDetailUrl(it.trainPlanId))).navigation()
                        }
                    }
                    1->{
                        // Items whose progress value is 1 are ignored on a plain tap. They open
                        // only through the learn button in onItemChildClick, which first reports
                        // the start.
                        val onLineInfo = trainItem.trainOnline
                        //未学习的网络视频不让点击
                        if (onLineInfo.progressEnum.value != 1){
                            //跳转到详情页面
                            ARouter.getInstance().build("/browser/BrowserActivity")
                                .withString("url",H5Constants.buildH5Url(H5Constants.buildLearnPlanDetailUrl(onLineInfo.id))).navigation()
                        }
                    }
                    //空状态
                    6 ->{
                        //切换tab页面
                        eventHandler?.onEventReceived(TabSwitchEvent(1))
                    }
                    else ->{}
                }
            }
        })

        pubTabBar.setOnTitleBarListener(object : OnTitleBarListener{
            override fun onRightClick(view: View?) {
                // Calls the permission-checked wrapper: the scanner opens only once CAMERA is
                // granted, and otherwise one of the annotated callbacks below runs.
                openQrScannerWithPermissionCheck()
            }
        })
    }

    /**
     * Inflates the empty layout with no parent view and keeps its hint text view in emptyHint for
     * the error path of trainHomeObserver.
     */
    private fun emptyView(): View =
        layoutInflater.inflate(R.layout.layout_list_empty,null).also{
            val iv_no_data_img = it.findViewById<ImageView>(R.id.ivNoDataImg)
            val tv_no_data_title = it.findViewById<TextView>(R.id.tvNoDataTitle)
            emptyHint = it.findViewById<TextView>(R.id.tvNoDataHint)
        }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun openQrScanner(){
        ARouter.getInstance().build("/public/QrCodeScanActivity").navigation()
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        ToastUtils.show(R.string.pub_qrcode_camera_denied)
    }

    /**
     * Explains why the camera is needed. Confirming calls request.proceed() through
     * PermissionRationaleCallback; cancelling does nothing, so no request is made.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    fun onCameraRationale(request: PermissionRequest) {
        MessageDialog.Builder(requireActivity())
            .setTitle(R.string.sdk_prompt)
            .setMessage(R.string.pub_qrcode_camera_rationale)
            .setConfirmText(R.string.sdk_awarded)
            .setCancelText(R.string.sdk_refused)
            .setListener(PermissionRationaleCallback(request))
            .show()
    }

    /**
     * Runs once further prompts are blocked. Confirming opens the app's system detail page with
     * REQUEST_CODE_JUMP_APP_DETAIL, so onActivityResult can check again when the user comes back.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraNeverAskAgain() {
        MessageDialog.Builder(requireActivity())
            .setTitle(R.string.sdk_prompt)
            .setMessage(R.string.sdk_permission_never_ask_again)
            .setConfirmText(R.string.sdk_permission_go_setting)
            .setCancelText(R.string.sdk_refused)
            .setListener(object : DialogButtonListener {
                override fun onConfirm(dialog: BaseDialog) {
                    jumpAppDetail(this@HomeFragment, REQUEST_CODE_JUMP_APP_DETAIL)
                }

                override fun onCancel(dialog: BaseDialog) = Unit
            }).show()
    }



    /**
     * A nested, non-inner class, so the dialog listener holds only the PermissionRequest and not
     * the fragment.
     */
    private class PermissionRationaleCallback(private val request: PermissionRequest) : DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog) = request.proceed()
        override fun onCancel(dialog: BaseDialog) = Unit
    }

    /**
     * 1 shl 12 is 4096; only this request code makes onActivityResult start a new permission
     * check.
     */
    private  val REQUEST_CODE_JUMP_APP_DETAIL: Int = 1 shl 12
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the settings page runs the check again, so a permission granted there
        // opens the scanner right away.
        if (requestCode == REQUEST_CODE_JUMP_APP_DETAIL) {
            openQrScannerWithPermissionCheck()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is EventHandler) {
            eventHandler = context
        }
    }
    /**
     * A non-null event of either type reloads the list from page 1 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(data: ArgChecker?) {
        if (null != data) {
            lazyLoad()
        }
    }
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result on to the permissions library's dispatcher so the annotated CAMERA
        // callbacks run.
        onRequestPermissionsResult(requestCode, grantResults)
    }
    /**
     * Same reload as the ArgChecker handler, for OptionalText events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(data: OptionalText?) {
        if (null != data) {
            lazyLoad()
        }
    }
    /**
     * Only a gx-recorded route that has user info goes through handleGxCourse. Every other route
     * opens the course detail with the bean's ids, from_path 4 and gx_record false. curriculumType
     * always comes from the tapped item.
     */
    private fun openCourseRoute(bean: CourseRouteBean, item: TrainMultipleItem) {
        if (bean.gxRecord && bean.gxUserInfoBean != null){
            handleGxCourse(bean.gxUserInfoBean!!, bean.courseId, bean.learningPlanId, bean.courseType, bean.tabSource, item.trainContinue.curriculumType?:"" )
        }else{
            navigateCourseDetail(
                courseId = bean.courseId,
                courseType = bean.courseType,
                tabSource = bean.tabSource,
                learningPlanId = bean.learningPlanId,
                from_path = 4,
                curriculumType = item.trainContinue.curriculumType?:"",
                gx_record = false,
                gx_course_code = "")
        }
    }

    /**
     * Limits the dialog to a ten-second timer. The timer is disposed on ON_PAUSE, so leaving the
     * page early keeps the dialog open. It dismisses pendingDialog rather than its own builder;
     * showMessageDialog returns long before the timer fires, so handleGxCourse has already stored
     * the builder by then.
     */
    private inner class DismissDelayListener(
        private val dialogBuilder: MessageDialog.Builder,
    ): BaseDialog.OnShowListener {
        override fun onShow(dialog: BaseDialog?) {
            Observable.timer(10, TimeUnit.SECONDS)
                .compose(RxUtil.rxSchedulerHelper())
                .trainAutoDispose(this@HomeFragment, Lifecycle.Event.ON_PAUSE)
                .subscribe{
                    pendingDialog?.dismiss()
                }
        }
    }

    /**
     * In the two-column grid, viewType 4 items take one span so they sit side by side. Every other
     * view type gets gridLayoutManager.spanCount.
     */
    private  val SpanSizeLookup = object : GridSpanSizeLookup {
        override fun getSpanSize(gridLayoutManager: GridLayoutManager, viewType: Int, position: Int): Int =
            if (viewType == 4) 1 else gridLayoutManager.spanCount
    }
    /**
     * Finishes the gx path after saveGxAuthResult. On success it opens the course with gx_record
     * true and the user's gx course code; API errors show a toast, and other errors only hide the
     * loading. It carries every navigation argument because it is created inside the SDK callback.
     */
    private class GxResultObserver(
        private val fragment: HomeFragment,
        private val gxUserInfoBean: GxUserInfoBean,
        private val courseId: String?,
        private val learningPlanId: String?,
        private val courseType: Int,
        private val tabSource: Int,
        private val curriculumType: String?,
    ): ResultObserver<Resource<ResultDataBean<Boolean>>> {
        override fun onChanged(cal: Resource<ResultDataBean<Boolean>>) {
            if (cal.isLoading()) {
                fragment.showDefaultLoading()
            }

            if (cal.isSuccess()) {
                cal.dataOrDefault(null)
                fragment.hideLoading()
                fragment.navigateCourseDetail(
                    courseId = courseId,
                    courseType = courseType,
                    tabSource = tabSource,
                    learningPlanId = learningPlanId,
                    from_path = 4,
                    curriculumType = curriculumType,
                    gx_record = true,
                    gx_course_code = gxUserInfoBean.gxCourseCode)
            }

            if (cal.isError()) {
                val error = cal.error
                fragment.hideLoading()
                if (error is ApiException) {
                    fragment.showToast(error.displayMessage)
                }
            }
        }
    }

    /**
     * Observer for the gxLogCollect call, whose result is ignored.
     */
    private object EmptyResultObserver : ResultObserver<Resource<BaseResp<Any>>> {
        override fun onChanged(cal: Resource<BaseResp<Any>>) = Unit
    }

    /**
     * Attaches a fresh observer to getAppUpdate on each call. A success with null data throws at
     * the non-null assertion, and errors are only logged.
     */
    private fun checkAppUpdate(isRefresh: Boolean) {
        viewModel?.getAppUpdate()?.observe(this,object : ResultObserver<Resource<AppUpdateBean>> {
            override fun onChanged(cal: Resource<AppUpdateBean>) {
                if (cal.isSuccess()){
                    showUpdateDialog(cal.dataOrDefault(null)!!,isRefresh)
                }
                if (cal.isError()){
                    cal.error
                    Logger.d("cuole")
                }
            }
        })
    }
    private fun showUpdateDialog(updateBean: AppUpdateBean,isRefresh:Boolean) {
        // During a refresh, only forced updates interrupt the user; the start-up check (isRefresh
        // false) shows any update the server returns.
        if (isRefresh && ! updateBean.force_update){
            return
        }
        UpdateDialog.Builder(requireActivity())
            .setMessage(updateBean.update_message?:"")
            .setTitle(getString(R.string.pub_check_latest_version))
            .setApkUrl(updateBean.download_url?:"")
            .setForceUpdate(updateBean.force_update)
            .setVersionName(updateBean.version)
            .setListener(object : UpdateListener {
                // For a forced update, exiting closes the whole app and finishing the page closes
                // the host activity; for an optional update both callbacks do nothing.
                override fun onExitApp(forceUpdate: Boolean) {
                    if (forceUpdate) {
                        AppManager.getAppManager().appExit()
                    }
                }

                override fun onFinishPage(forceUpdate: Boolean) {
                    if (forceUpdate) {
                        requireActivity().finish()
                    }
                }
            }).setOnShowListener(object :BaseDialog.OnShowListener{
                override fun onShow(dialog: BaseDialog?) {
                    // Logs the show event, with the shared super properties merged into an empty
                    // map.
                    EventTracker.logEvent(
                        AnalyticsEvent(requireActivity(),
                            "update_dialog_show",
                            mutableMapOf<String, Any>()
                                .apply { registerSuperProperties(this) })
                    )
                }
            }).show()
    }

    /**
     * Builds and shows the gx message dialog and returns its builder for pendingDialog.
     * studyComplete true leaves only an acknowledge button (the cancel text is empty); false or
     * null offers continue-learning and take-a-rest buttons. Either way the dialog closes itself
     * after ten seconds unless the fragment pauses first.
     */
    private fun showMessageDialog(title:String?,content:String?,studyComplete:Boolean?):MessageDialog.Builder{
        val builder = MessageDialog.Builder(requireActivity())
            .setTitle(title ?: "")
            .setMessage(content ?: "")
        if (studyComplete == true){
            builder.setCancelText("")
                .setConfirmText(R.string.sdk_ok_i_know)
        }else builder.setCancelText(R.string.sdk_continue_learn)
            .setConfirmText(R.string.sdk_ok_have_rest)
        val onShowListener = DismissDelayListener(builder)
        builder.setOnShowListener(onShowListener)
        builder.setOnDismissListener(object :BaseDialog.OnDismissListener{
            override fun onDismiss(dialog: BaseDialog?) {
                // Clearing the field here means the timer's later dismiss call does nothing once
                // the user has already closed the dialog.
                pendingDialog = null
            }

        })
        builder.show()
        return builder
    }
    /**
     * Chooses one of three outcomes for a gx-recorded course: a completion dialog, a direct open
     * without recording, or the SDK flow.
     */
    private fun handleGxCourse(
        gxUserInfoBean: GxUserInfoBean,
        courseId: String?,
        learningPlanId: String?,
        courseType: Int,
        tabSource: Int,
        curriculumType: String?,
    ) {
        // 判断是否已学满学时
        if (gxUserInfoBean.currentStudyTimeLength != null && gxUserInfoBean.currentStudyTimeLength!! >= (gxUserInfoBean.sumStudyTimeLength ?: 0)) {
            // A null sumStudyTimeLength counts as 0, so any non-null current length reaches this
            // branch. For example, current 120 with sum 100 shows the dialog, while current 50
            // with sum 200 goes on.
            pendingDialog = showMessageDialog(gxUserInfoBean.title, gxUserInfoBean.content, true)
            return
        } else {
            // 是否满足广西认证条件
            if (gxUserInfoBean.gxRecordPer == false) {
                // Only an explicit false skips the SDK, and a null gxRecordPer falls through to
                // the SDK branch. The course still opens with the user's gx course code, but with
                // gx_record false.
                navigateCourseDetail(
                    courseId = courseId,
                    courseType = courseType,
                    tabSource = tabSource,
                    learningPlanId = learningPlanId,
                    from_path = 4,
                    curriculumType = curriculumType,
                    gx_record = false,
                    gx_course_code = gxUserInfoBean.gxCourseCode
                )
            } else {
                //满足条件进行广西sdk一键认证
                GxRegulatoryUtils.startGxSdk(
                    requireActivity(),
                    gxUserInfoBean.name,
                    gxUserInfoBean.idCardNo,
                    gxUserInfoBean.gxCourseCode
                ) { resultCode: Int, authResultText: String?, gxTaskId: String? ->
                    //认证结果上传
                    viewModel?.let {
                        // Every SDK outcome is reported, together with the stored user_mobile
                        // value, the current time formatted with DateTimeUtil.DATE and whether
                        // resultCode was 0; EmptyResultObserver discards the response.
                        it.gxLogCollect(
                            gxUserInfoBean.name, KeyValueStore.getString("user_mobile"),
                            DateTimeUtil.formatTime(
                                DateTimeUtil.DATE, System.currentTimeMillis()
                            ), resultCode == 0, authResultText ?: ""
                        )?.observe(this, EmptyResultObserver)
                    }
                    // resultCode 0 counts as success. If the user's authResult is not yet true,
                    // the task id is saved first and GxResultObserver opens the course once the
                    // save succeeds; otherwise the course opens at once with gx_record true. Any
                    // other code only shows a failure toast.
                    if (resultCode == 0) {
                        //认证通过
                        if (!gxUserInfoBean.authResult) {
                            viewModel?.saveGxAuthResult(
                                courseId ?: "", learningPlanId ?: "", gxTaskId ?: ""
                            )?.observe(
                                this, GxResultObserver(
                                    this, gxUserInfoBean, courseId, learningPlanId, courseType, tabSource, curriculumType
                                )
                            )
                        } else {
                            navigateCourseDetail(
                                courseId = courseId,
                                courseType = courseType,
                                tabSource = tabSource,
                                learningPlanId = learningPlanId,
                                from_path = 4,
                                curriculumType = curriculumType,
                                gx_record = true,
                                gx_course_code = gxUserInfoBean.gxCourseCode
                            )
                        }
                    } else {
                        ToastUtils.show("认证失败")
                    }
                }
            }
        }
    }

    /**
     * The one route to the course detail screen: callers pass from_path 8 for a direct
     * continue-learning tap and 4 for the route and gx paths. A null courseId becomes an empty
     * string, learnPlanName is always empty, and the other nullable strings pass through as given.
     */
    private fun navigateCourseDetail(
        courseId: String?,
        courseType: Int,
        tabSource: Int,
        learningPlanId: String?,
        from_path: Int,
        curriculumType: String?,
        gx_record: Boolean,
        gx_course_code: String?
    ) {
        ARouter.getInstance().build("/course/CourseDetailListActivity")
            .withString("courseId", courseId ?: "")
            .withInt(
                "courseType", courseType
            ).withInt(
                "tabSource", tabSource)
            .withString("learningPlanId", learningPlanId)
            .withString("learnPlanName", "")
            .withString(
                "curriculumType", curriculumType
            )
            .withString("gx_course_code", gx_course_code)
            .withInt("from_path", from_path)
            .withBoolean(
                "gx_record", gx_record
            ).navigation()
    }
}
