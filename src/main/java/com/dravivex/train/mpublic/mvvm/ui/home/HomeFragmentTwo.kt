/*
 * Runs a home-screen fragment that shows a list of recent training items, count badges on three
 * shortcut icons, a floating continue-learning card, update and notice dialogs, and a camera-gated
 * QR scanner entry. Data arrives as Resource values from HomeFragmentTwoViewModel LiveData. Each
 * observer checks the loading, success and error states one by one and then updates views or
 * navigates. Opening a course goes loadCourseRoute → CourseRouteObserver → startCourseWithGx →
 * handleGxVerification → navigateCourseDetail or an H5 route, with an optional identity check
 * through GxRegulatoryUtils along the way. Mutable state shared across callbacks is pendingDialog,
 * continueLearnPlan and needsRefresh, and the lazy header, badge and icon views need the fragment
 * view to exist before first use.
 */
package com.dravivex.train.mpublic.mvvm.ui.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltafen.common.architecture.integration.AppManager
import com.dravivex.titlebar.OnTitleBarListener
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.AnalyticsEvent
import com.dravivex.train.AppComponent
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.EventTracker
import com.dravivex.train.HomeFragmentTwoComponent
import com.dravivex.train.Logger
import com.dravivex.train.Resource
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.UpdateListener
import com.dravivex.train.ValueHolder
import com.dravivex.train.KeyValueStore
import com.dravivex.train.DensityUtils
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.GxRegulatoryUtils
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.basesdk.util.SystemStatisticalUtil
import com.dravivex.train.basesdk.util.TrainRoute
import com.dravivex.train.basesdk.util.jumpAppDetail
import com.dravivex.train.basesdk.util.registerSuperProperties
import com.dravivex.train.basesdk.util.trainAutoDispose
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.UpdateDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.commonview.shadow.ShadowLayout
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.adapter.HomeFragmentAdapter
import com.dravivex.train.mpublic.mvvm.model.entity.AppUpdateBean
import com.dravivex.train.mpublic.mvvm.model.entity.HomePageMultipleItem
import com.dravivex.train.mpublic.mvvm.model.entity.LatelyLearnPlanBean
import com.dravivex.train.mpublic.mvvm.model.entity.LatelyLivePlanBean
import com.dravivex.train.mpublic.mvvm.model.entity.ProceedPlanCountBean
import com.dravivex.train.mpublic.mvvm.model.home.HomeFragmentTwoViewModel
import com.dravivex.train.mpublic.mvvm.ui.home.plan.OnlineLearnListActivity
import com.dravivex.train.mpublic.mvvm.ui.home.plan.TrainPlanListActivity
import com.hjq.toast.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import io.reactivex.rxjava3.core.Observable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import com.dravivex.train.onRequestPermissionsResult
import com.dravivex.train.openQrScannerWithPermissionCheck
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import java.util.concurrent.TimeUnit

@RuntimePermissions
class HomeFragmentTwo : BaseTrainMvvmFragment<HomeFragmentTwoViewModel>() {

    /** 首页 Adapter */
    private val homePageAdapter: HomeFragmentAdapter by lazy {
        // One adapter instance serves the whole fragment. Its rows are either group headers
        // (isHeader, routed by type) or entries (routed by itemType), and the click listeners
        // handle types 4, 8 and 16.
        HomeFragmentAdapter()
    }

    /** RecyclerView Header View：快捷入口区域 */
    private val headerView: View by lazy {
        // Inflated against the RecyclerView's parent so layout params are generated for that
        // container, but not attached (false), because the adapter adds it as a header in
        // initView. requireView makes first access valid only after the fragment view exists.
        LayoutInflater.from(requireContext()).inflate(
            R.layout.pub_header_home_shortcuts,
            requireView().findViewById<RecyclerView>(R.id.pubRecyclerContent).parent as ViewGroup,
            false
        )
    }

    /** 空列表占位视图 */
    private val emptyView: View by lazy {
        // Inflated with a null root, so the XML root's layout params are dropped. The
        // MarginLayoutParams built next supply the width, height and a top margin instead.
        val view = layoutInflater.inflate(R.layout.layout_list_empty, null)
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // dp2px turns 100 dp into pixels so the gap above the placeholder scales with screen
        // density.
        layoutParams.topMargin = DensityUtils.dp2px(100)
        view.layoutParams = layoutParams
        return@lazy view
    }

    /** Header 中各快捷入口右上角数量角标 */
    private val offlineTrainBadge: TextView by lazy {
        // The badge lookups resolve inside headerView, so touching any badge first forces the
        // header to inflate. The badges are shown or hidden by the proceed-plan count observer in
        // initData.
        headerView.findViewById<TextView>(R.id.pubTvOfflineTrainBadge)
    }
    private val onlineLearnBadge: TextView by lazy {
        headerView.findViewById<TextView>(R.id.pubTvOnlineLearnBadge)
    }
    private val liveCourseBadge: TextView by lazy {
        headerView.findViewById<TextView>(R.id.pubTvLiveCourseBadge)
    }

    /** Header 快捷入口点击 ImageView */
    private val offlineTrainIcon: ImageView by lazy {
        // The three icons are wired in bindClickListeners to the train plan list, the online
        // learning list and the live list, the same targets as header types 8, 4 and 16.
        headerView.findViewById<ImageView>(R.id.pubIvOfflineTrain)
    }
    private val onlineLearnIcon: ImageView by lazy {
        headerView.findViewById<ImageView>(R.id.pubIvOnlineLearn)
    }
    private val liveCourseIcon: ImageView by lazy {
        headerView.findViewById<ImageView>(R.id.pubIvLiveCourse)
    }

    /** 当前显示的学习时长提示弹窗（展示 10 秒后自动关闭） */
    private var pendingDialog: MessageDialog.Builder? = null

    /**
     * 检查 App 更新
     *
     * @param isFromRefresh 是否来自下拉刷新触发
     */
    private fun checkAppUpdate(isFromRefresh: Boolean) {
        // Each call registers its own observer on the LiveData returned by loadAppUpdate, bound to
        // this fragment's lifecycle. The isFromRefresh flag is only forwarded here;
        // showUpdateDialog decides whether a refresh-triggered result may show anything.
        viewModel?.loadAppUpdate()?.observe(this, object : Observer<Resource<AppUpdateBean>> {
            override fun onChanged(resource: Resource<AppUpdateBean>) {
                if (resource.isSuccess) {
                    val data = resource.dataOrDefault(null)
                    // dataOrDefault(null) yields null when a success carries no body, so the !!
                    // expects every successful update check to include an AppUpdateBean.
                    showUpdateDialog(data!!, isFromRefresh)
                }
                if (resource.isError) {
                    Logger.d("cuole")
                }
            }
        })
    }

    // ─────────────────────────────────────────────────────────────────────────
    // CourseRouteObserver —— 课程路由结果监听
    //   路由结果分三种情况处理：
    //   1. needRoute=true，needMsg=true  → 弹出对话框，用户确认后进入课程
    //   2. needRoute=true，needMsg=false → 直接跳转课程详情
    //   3. needRoute=false               → 直接使用当前参数跳转
    //   均需携带适岗（gxRecord）判断逻辑
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * 监听课程路由接口结果，根据是否需要跳转打开课程详情页
     */
    class CourseRouteObserver(
        private val fragment: HomeFragmentTwo,
        /** 学习方式 */
        private val curriculumType: String?,
        /** 课程 ID */
        private val courseId: String?,
        /** 学习记录 ID */
        private val learningPlanId: String?,
        /** 课程类型 */
        private val courseType: Int?,
        /** 入口来源 */
        private val tabSource: Int?,
        /** 直播频道 ID，直播课程专用 */
        private val channelId: String?,
        /** 是否为直播课程 */
        private val isLive: Boolean,
        /** 是否需要适岗跳转 */
        private val gxRecord: Boolean
    ) : Observer<Resource<CourseRouteBean>> {
        /**
         * The three state checks are separate ifs rather than else-if, so each Resource is
         * expected to be in one state at a time. Loading shows the shared spinner, and both
         * success and error hide it before acting.
         */
        override fun onChanged(resource: Resource<CourseRouteBean>) {
            if (resource.isLoading) {
                fragment.showDefaultLoading()
            }
            if (resource.isSuccess) {
                val data = resource.dataOrDefault(null)
                fragment.hideLoading()
                // When the response asks for a reroute, every course field comes from the returned
                // CourseRouteBean and isLive is forced to false. Otherwise the values captured at
                // click time are used, and only gxUserInfoBean is taken from the response; it is
                // null when data itself is null.
                if (data != null && data.needRoute) {
                    if (data.needMsg == true) {
                        // 需要弹窗提示：用户确认后再进入课程
                        val dialog = MessageDialog.Builder(fragment.requireActivity())
                        dialog.setTitle(R.string.sdk_warm_prompt)
                        // A null routeMess is shown as an empty message rather than skipping the
                        // dialog.
                        dialog.setMessage(data.routeMess ?: "")
                        dialog.setConfirmText(R.string.sdk_immediately_learn)
                        dialog.setCancelText(R.string.sdk_learn_later)
                        dialog.setListener(object : DialogButtonListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                fragment.startCourseWithGx(
                                    data.courseId, data.learningPlanId, data.courseType,
                                    data.tabSource, curriculumType, data.channelId,
                                    false, data.gxRecord, data.gxUserInfoBean
                                )
                            }
                        })
                        dialog.show()
                    } else {
                        // 无需弹窗，直接进入课程
                        fragment.startCourseWithGx(
                            data.courseId, data.learningPlanId, data.courseType,
                            data.tabSource, curriculumType, data.channelId,
                            false, data.gxRecord, data.gxUserInfoBean
                        )
                    }
                } else {
                    // needRoute=false，使用当前参数直接进入课程
                    fragment.startCourseWithGx(
                        courseId, learningPlanId, courseType, tabSource, curriculumType,
                        channelId, isLive, gxRecord, data?.gxUserInfoBean
                    )
                }
            }
            // Only ApiException errors produce a toast. Any other error type just closes the
            // spinner with no message.
            if (resource.isError) {
                fragment.hideLoading()
                val error = resource.error
                if (error is ApiException) ToastUtils.show(error.displayMessage)
            }
        }
    }

    /**
     * 请求课程详情路由，成功后交由 [CourseRouteObserver] 处理页面跳转
     */
    private fun loadCourseRoute(
        courseId: String?,
        learningPlanId: String?,
        courseType: Int?,
        tabSource: Int?,
        curriculumType: String?,
        channelId: String?,
        studyStarted: Boolean,
        isLive: Boolean,
        gxRecord: Boolean
    ) = viewModel?.loadCourseRoute(
        courseId ?: "", learningPlanId ?: "",
        studyStarted, gxRecord, tabSource
    )?.observe(
        this, CourseRouteObserver(
            this, curriculumType, courseId,
            learningPlanId, courseType, tabSource, channelId, isLive, gxRecord
        )
    )

    /**
     * 加载首页列表数据（含下拉刷新回调）
     */
    private fun loadHomePageData() {
        // Called from lazyLoad and from pull-to-refresh. Each call registers its own observer on
        // whatever LiveData loadProceedLatelyItems returns, bound to the fragment lifecycle.
        viewModel?.loadProceedLatelyItems()?.observe(this, object : Observer<Resource<List<HomePageMultipleItem>>> {
            override fun onChanged(resource: Resource<List<HomePageMultipleItem>>) {
                if (resource.isSuccess) {
                    val data = resource.dataOrDefault(null)
                    hideLoading()
                    // finishRefresh ends the pull-to-refresh animation as successful; the error
                    // branch calls finishRefresh(false) to end it as failed.
                    requireView().findViewById<SmartRefreshLayout>(R.id.pubRefresh).finishRefresh()
                    homePageAdapter.setList(data)
                    // isUseEmpty starts false in initView, so the placeholder does not appear
                    // before the first response. After any success or error it is switched on, so
                    // an empty or null list shows the placeholder under the header.
                    homePageAdapter.isUseEmpty = true
                }
                if (resource.isError) {
                    hideLoading()
                    homePageAdapter.isUseEmpty = true
                    // On error the list keeps whatever rows it already had. The rebind is what
                    // lets the newly enabled placeholder appear when those rows are empty.
                    homePageAdapter.notifyDataSetChanged()
                    requireView().findViewById<SmartRefreshLayout>(R.id.pubRefresh).finishRefresh(false)
                }
            }
        })
    }

    // ─────────────────────────────────────────────────────────────────────────
    // handleGxVerification —— 适岗验证主流程
    //   1. 检查学习时长是否已达上限 → 是则弹出"已完成"对话框，不再学习
    //   2. gxRecordPer=false → 直接跳转课程
    //   3. 否则启动适岗 SDK 进行认证
    //      3.1 认证成功（code=0）且 authResult=false → 提交适岗记录 → 跳转课程
    //      3.2 认证成功（code=0）且 authResult=true → 直接跳转课程
    //      3.3 认证失败 → 提示认证失败
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * 处理适岗验证流程：判断时长上限 → 适岗身份验证 → 跳转课程
     *
     * @param gxUserInfoBean 适岗用户信息
     * @param courseId       课程 ID
     * @param learningPlanId 学习记录 ID
     * @param courseType     课程类型
     * @param tabSource      入口来源
     * @param curriculumType 学习方式
     * @param channelId      直播频道 ID
     * @param isLive         是否为直播课程
     */
    private fun handleGxVerification(
        gxUserInfoBean: GxUserInfoBean,
        courseId: String?,
        learningPlanId: String?,
        courseType: Int?,
        tabSource: Int?,
        curriculumType: String?,
        channelId: String?,
        isLive: Boolean
    ) {
        // ① 判断学习时长是否已达项目上限，已达则显示完成弹窗
        if (gxUserInfoBean.currentStudyTimeLength != null
            && gxUserInfoBean.currentStudyTimeLength!! >= (gxUserInfoBean.sumStudyTimeLength ?: 0)
        ) {
            // Example: currentStudyTimeLength 120 and sumStudyTimeLength 100 give 120 >= 100, so
            // the finish-style dialog appears and nothing opens. A null sum counts as 0, so any
            // non-null current value reaches the limit, while a null current value skips this
            // check. The builder is kept in pendingDialog so the 10-second timer can dismiss it.
            pendingDialog = showCourseDialog(gxUserInfoBean.title, gxUserInfoBean.content, true)
            return
        }

        // gxRecordPer is nullable. Only an explicit false skips identity verification; null and
        // true both go to the SDK branch.
        if (gxUserInfoBean.gxRecordPer == false) {
            // ② gxRecordPer=false 直接跳转
            if (isLive) {
                // Live courses open an H5 page built from channelId, and a null channelId yields
                // an empty route string. No gxCourseCode is appended on this unverified path,
                // unlike the verified paths below.
                TrainRoute.navigation(
                    channelId?.let { H5Constants.buildLiveDetailUrl(it) }?.let {
                        H5Constants.buildH5Url(it)
                    } ?: ""
                )
            } else {
                // courseType and tabSource must be non-null here. handleLiveCourse passes null for
                // both but also passes isLive=true, so it never reaches this branch. This
                // unverified path uses fromPath 8, gxRecord false and an empty course code.
                navigateCourseDetail(
                    courseId, courseType!!, tabSource!!, learningPlanId,
                    curriculumType ?: "", 8, false, ""
                )
            }
        } else {
            // ③ 启动适岗 SDK 进行身份认证
            GxRegulatoryUtils.startGxSdk(
                requireActivity(),
                gxUserInfoBean.name,
                gxUserInfoBean.idCardNo,
                gxUserInfoBean.gxCourseCode
            ) { code, msg, envId ->
                viewModel?.uploadLogCollect(
                    gxUserInfoBean.name, KeyValueStore.getString("user_mobile"),
                    DateTimeUtil.formatTime(DateTimeUtil.DATE, System.currentTimeMillis()),
                    code == 0, msg ?: ""
                )?.observe(this@HomeFragmentTwo, Observer<Resource<BaseResp<Any>>> { })
                // Before this check, every SDK attempt is reported through uploadLogCollect with
                // the name, the stored user_mobile, today's date and a success flag of code == 0;
                // that observer ignores the result. Only code 0 counts as a pass, and any other
                // code shows the failure toast and opens nothing.
                if (code == 0) {
                    // When authResult is false, the SDK's envId is sent through checkVoucher and
                    // navigation waits for that request to succeed. When it is true, the course
                    // opens immediately in the else branch.
                    if (!gxUserInfoBean.authResult) {
                        // 提交适岗认证记录
                        viewModel?.checkVoucher(
                            courseId ?: "", learningPlanId ?: "",
                            envId ?: ""
                        )?.observe(this, object : Observer<Resource<ResultDataBean<Boolean>>> {
                            override fun onChanged(
                                resource: Resource<ResultDataBean<Boolean>>
                            ) {
                                if (resource.isLoading) {
                                    showDefaultLoading()
                                }
                                if (resource.isSuccess) {
                                    hideLoading()
                                    // Verified live routes append gxCourseCode to the H5 URL.
                                    // Course detail uses fromPath 4 with gxRecord true.
                                    // curriculumType!! holds because startCourseWithGx replaces
                                    // null with an empty string, and the live caller never reaches
                                    // the non-live branch.
                                    if (isLive) {
                                        TrainRoute.navigation(
                                            channelId?.let { H5Constants.buildLiveDetailUrl(it) }
                                                ?.let { H5Constants.buildH5Url(it) }
                                                ?.let { H5Constants.addGxCourseCode(it, gxUserInfoBean.gxCourseCode) } ?: ""
                                        )
                                    } else {
                                        navigateCourseDetail(
                                            courseId, courseType!!, tabSource!!,
                                            learningPlanId, curriculumType!!, 4,
                                            true, gxUserInfoBean.gxCourseCode
                                        )
                                    }
                                }
                                // If checkVoucher fails, nothing opens. Only ApiException messages
                                // are shown; other errors just hide the spinner.
                                if (resource.isError) {
                                    val error = resource.getError()
                                    hideLoading()
                                    if (error is ApiException) {
                                        showToast(error.displayMessage)
                                    }
                                }
                            }

                        })
                    } else {
                        // 已有认证结果，直接跳转课程
                        if (isLive) {
                            // Same navigation as after a successful checkVoucher, without the
                            // extra server request.
                            TrainRoute.navigation(
                                channelId?.let { H5Constants.buildLiveDetailUrl(it) }
                                    ?.let { H5Constants.buildH5Url(it) }
                                    ?.let { H5Constants.addGxCourseCode(it, gxUserInfoBean.gxCourseCode) } ?: ""
                            )
                        } else {
                            navigateCourseDetail(
                                courseId, courseType!!, tabSource!!,
                                learningPlanId, curriculumType!!, 4,
                                true, gxUserInfoBean.gxCourseCode
                            )
                        }
                    }
                } else {
                    // Any non-zero SDK code ends here, after the log upload above has already been
                    // sent.
                    ToastUtils.show("认证失败")
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    // handleLiveCourse —— 直播课程入学点击入口
    //   1. gxRecord=true → 请求适岗用户信息后再进行适岗验证
    //   2. gxRecord=false → 课程已结训不可继续，提示并 return
    //   3. 请求失败时根据错误码展示对应提示
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * 处理首页课程列表中直播课的点击入学逻辑
     *
     * @param latelyLivePlanBean 直播课程信息
     */
    private fun handleLiveCourse(latelyLivePlanBean: LatelyLivePlanBean) {
        // 启动适岗认证或者直接跳转
        if (latelyLivePlanBean.gxRecord == true) {
            // 需要适岗：先获取适岗用户信息
            viewModel?.getGxUserInfo(
                latelyLivePlanBean.courseId ?: "",
                latelyLivePlanBean.planId ?: ""
            )?.observe(this, object : Observer<Resource<GxUserInfoBean>> {
                // Loading, success and error are checked independently, as in the other observers.
                // The spinner is hidden on both success and error.
                override fun onChanged(resource: Resource<GxUserInfoBean>) {
                    if (resource.isLoading) {
                        showDefaultLoading()
                    }
                    if (resource.isSuccess) {
                        val data = resource.dataOrDefault(null)
                        hideLoading()
                        // planId is passed as learningPlanId, and course type, tab source and
                        // curriculum type are null. isLive=true keeps handleGxVerification on the
                        // H5 branches, which never need those values.
                        handleGxVerification(
                            data!!, latelyLivePlanBean.courseId, latelyLivePlanBean.planId ?: "",
                            null, null, null,
                            latelyLivePlanBean.channelId, true
                        )
                    }
                    if (resource.isError) {
                        val error = resource.getError()
                        hideLoading()
                        if (error is ApiException) {
                            // Error code 999 gets a single-button prompt dialog showing the server
                            // message. Any other ApiException becomes a toast, and non-API errors
                            // show nothing.
                            when (error.code) {
                                999 -> {
                                    // 999：弹窗提示错误信息
                                    val dialog = MessageDialog.Builder(requireActivity())
                                    dialog.setTitle(R.string.sdk_prompt)
                                    dialog.setMessage(error.displayMessage)
                                    // An empty cancel text is how this screen makes one-button
                                    // dialogs, as also seen in showCourseDialog and
                                    // showSubsidyTipsDialog.
                                    dialog.setCancelText("")
                                    dialog.setConfirmText(R.string.sdk_ok_i_know)
                                    dialog.show()
                                }

                                else -> {
                                    ToastUtils.show(error.displayMessage)
                                }
                            }
                        }
                    }
                }
            })
        } else {
            // 无需适岗但课程已结训，不可继续学习
            ToastUtils.show("该适岗项目已结训，无法继续学习")
        }
    }

    /**
     * 需要适岗时进入适岗验证流程，否则提示项目已结训
     *
     * @param courseId       课程 ID
     * @param learningPlanId 学习记录 ID
     * @param courseType     课程类型
     * @param tabSource      入口来源
     * @param curriculumType 学习方式
     * @param channelId      直播频道 ID
     * @param isLive         是否为直播课程
     * @param gxRecord       是否需要适岗
     * @param gxUserInfoBean 适岗用户信息（gxRecord=true 时非空）
     */
    private fun startCourseWithGx(
        courseId: String?,
        learningPlanId: String?,
        courseType: Int?,
        tabSource: Int?,
        curriculumType: String?,
        channelId: String?,
        isLive: Boolean,
        gxRecord: Boolean,
        gxUserInfoBean: GxUserInfoBean?
    ) {
        // gxRecord alone decides the outcome. When true, gxUserInfoBean must be non-null for the
        // !! to pass, and null learningPlanId and curriculumType become empty strings before
        // verification. When false, the finished-project toast is shown and nothing opens.
        if (gxRecord) {
            // 需要适岗：进入适岗验证流程
            handleGxVerification(
                gxUserInfoBean!!, courseId, learningPlanId ?: "", courseType, tabSource,
                curriculumType ?: "", channelId, isLive
            )
        } else {
            // 无需适岗但课程已结训，不可继续学习
            ToastUtils.show("该适岗项目已结训，无法继续学习")
        }
    }

    /**
     * 显示学习时长提示弹窗，展示后 10 秒自动关闭
     *
     * @param title   弹窗标题（可为 null）
     * @param message 弹窗正文（可为 null）
     * @param finish  为 true 时仅展示「我知道了」按钮，否则展示「继续学习」与「休息一下」
     * @return MessageDialog.Builder，可用于调用 dismiss()
     */
    fun showCourseDialog(title: String?, message: String?, finish: Boolean?): MessageDialog.Builder {
        // The dialog is shown before the builder is returned, so onShow can run before the caller
        // stores the builder. The timer only reads pendingDialog ten seconds later.
        val builder = MessageDialog.Builder(requireActivity())
        builder.setTitle(title ?: "")
        builder.setMessage(message ?: "")
        if (finish == true) {
            builder.setCancelText("")
            builder.setConfirmText(R.string.sdk_ok_i_know)
        } else {
            builder.setCancelText(R.string.sdk_continue_learn)
            builder.setConfirmText(R.string.sdk_ok_have_rest)
        }
        builder.setOnShowListener(object : BaseDialog.OnShowListener {
            override fun onShow(dialog: BaseDialog?) {
                // After 10 seconds the timer dismisses whatever pendingDialog holds at that
                // moment, not necessarily this builder. The subscription is bound to this fragment
                // with Lifecycle.Event.ON_PAUSE through trainAutoDispose, and rxSchedulerHelper
                // sets the schedulers.
                Observable.timer(10, TimeUnit.SECONDS)
                    .compose(RxUtil.rxSchedulerHelper())
                    .trainAutoDispose(this@HomeFragmentTwo, Lifecycle.Event.ON_PAUSE)
                    .subscribe {
                        pendingDialog?.dismiss()
                    }
            }
        })
        builder.setOnDismissListener(object : BaseDialog.OnDismissListener {
            override fun onDismiss(dialog: BaseDialog?) {
                // Clearing the field on any dismissal, by timer or by button, means a later timer
                // finds null and does nothing.
                pendingDialog = null
            }
        })
        builder.show()
        return builder
    }

    /**
     * Runs only after the camera permission is granted. It is reached through the generated
     * openQrScannerWithPermissionCheck and the generated result handler.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun openQrScanner() {
        ARouter.getInstance().build("/public/QrCodeScanActivity").navigation()
    }

    /**
     * proceed() continues the system permission request. The empty onCancel leaves the request
     * neither proceeded nor cancelled.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    fun onCameraRationale(request: PermissionRequest) {
        val dialog = MessageDialog.Builder(requireActivity())
        dialog.setTitle(R.string.sdk_prompt)
        dialog.setMessage(R.string.pub_qrcode_camera_rationale)
        dialog.setConfirmText(R.string.sdk_awarded)
        dialog.setCancelText(R.string.sdk_refused)
        dialog.setListener(object : DialogButtonListener {
            override fun onConfirm(dialog: BaseDialog) {
                request.proceed()
            }

            override fun onCancel(dialog: BaseDialog) {}
        })
        dialog.show()
    }

    /**
     * Called by the generated handler when the user declines without choosing never-ask-again.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        ToastUtils.show(R.string.pub_qrcode_camera_denied)
    }

    /**
     * 当用户勾选「不再询问」后，引导前往系统设置页开启权限
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraNeverAskAgain() {
        val dialog = MessageDialog.Builder(requireActivity())
        dialog.setTitle(R.string.sdk_prompt)
        dialog.setMessage(R.string.sdk_permission_never_ask_again)
        dialog.setConfirmText(R.string.sdk_permission_go_setting)
        dialog.setCancelText(R.string.sdk_refused)
        dialog.setListener(object : DialogButtonListener {
            override fun onConfirm(dialog: BaseDialog) {
                // 4096 is the request code that onActivityResult matches to retry the permission
                // check after returning from app settings, so the two values must stay equal.
                jumpAppDetail(this@HomeFragmentTwo, 4096)
            }

            override fun onCancel(dialog: BaseDialog) {}
        })
        dialog.show()
    }

    override fun getLayoutId() = R.layout.pub_fragment_home_page_two

    /**
     * Relies on the fragment view already existing, because showCompanyName and the observers call
     * requireView. The continue-learning and count observers are registered once here, for the
     * fragment's lifetime.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // 显示企业名称（来自本地缓存的 CompanyBean）
        showCompanyName()

        // 监听「最近一次继续学习」课程，控制悬浮继续学习卡片的展示
        viewModel?.getLatelyLearnPlanLiveData()?.observe(this, object : Observer<Resource<LatelyLearnPlanBean>> {
            override fun onChanged(resource: Resource<LatelyLearnPlanBean>) {
                if (resource.isSuccess) {
                    val courseRouteBean = resource.dataOrDefault(null)
                    // continueLearnPlan stores the latest result for the card's click handler. A
                    // successful null result both hides the card and clears the stored plan.
                    continueLearnPlan = courseRouteBean
                    if (courseRouteBean != null) {
                        requireView().findViewById<ShadowLayout>(R.id.pubSlContinueLearn).visibility = View.VISIBLE
                        requireView().findViewById<TextView>(R.id.pubTvContinueLearnCourseName).text =
                            courseRouteBean.courseName
                    } else {
                        requireView().findViewById<ShadowLayout>(R.id.pubSlContinueLearn).visibility = View.GONE
                    }
                }
                if (resource.isError) {
                    // On error the card is hidden, but continueLearnPlan keeps its previous value.
                    requireView().findViewById<ShadowLayout>(R.id.pubSlContinueLearn).visibility = View.GONE
                }
            }
        })

        // 监听各类进行中课程数量，更新 Header 角标
        viewModel?.getProceedPlanCountLiveData()?.observe(this, object : Observer<Resource<ProceedPlanCountBean>> {
            override fun onChanged(resource: Resource<ProceedPlanCountBean>) {
                if (resource.isSuccess) {
                    // Each badge shows only when its count is non-null and above zero. Example:
                    // trainCount 3 shows "3", while 0 or null hides the badge. A failed or empty
                    // result leaves all three badges as they were.
                    resource.dataOrDefault(null)?.let { countBean ->
                        // 线下培训（培训计划）数量角标
                        if (countBean.trainCount != null && countBean.trainCount!!.toInt() > 0) {
                            offlineTrainBadge.visibility = View.VISIBLE
                            offlineTrainBadge.text = countBean.trainCount.toString()
                        } else {
                            offlineTrainBadge.visibility = View.GONE
                        }
                        // 在线学习数量角标
                        if (countBean.learnCount != null && countBean.learnCount!!.toInt() > 0) {
                            onlineLearnBadge.visibility = View.VISIBLE
                            onlineLearnBadge.text = countBean.learnCount.toString()
                        } else {
                            onlineLearnBadge.visibility = View.GONE
                        }
                        // 直播数量角标
                        if (countBean.liveCount != null && countBean.liveCount!!.toInt() > 0) {
                            liveCourseBadge.visibility = View.VISIBLE
                            liveCourseBadge.text = countBean.liveCount.toString()
                        } else {
                            liveCourseBadge.visibility = View.GONE
                        }
                    }
                }
            }
        })

        // 检查 App 更新（非刷新触发）
        checkAppUpdate(false)
        // Runs once per initData call with the host activity, after the update check has been
        // started.
        SystemStatisticalUtil.statistical(requireActivity())
    }

    override fun injectComponent(appComponent: AppComponent) {
        HomeFragmentTwoComponent.builder().appComponent(appComponent).build().inject(this)
    }

    /**
     * Enabling EventBus is what lets onMessageEventPost receive ValueHolder events.
     */
    override fun isEventBusEnabled() = true

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // 隐藏返回箭头
        requireView().findViewById<TitleBar>(R.id.pubTitle).setLeftIcon(null)
        // 初始化下拉刷新：刷新时重新检查更新并加载数据
        requireView().findViewById<SmartRefreshLayout>(R.id.pubRefresh).setEnableLoadMore(false)
        // Refreshing re-runs the update check with isFromRefresh=true, so only forced updates
        // reappear, and reloads the list. Load-more is disabled, so the list is always loaded
        // whole.
        requireView().findViewById<SmartRefreshLayout>(R.id.pubRefresh).setOnRefreshListener {
            checkAppUpdate(true)
            loadHomePageData()
        }
        // 配置 RecyclerView（纵向 LinearLayout）
        requireView().findViewById<RecyclerView>(R.id.pubRecyclerContent).layoutManager =
            LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.pubRecyclerContent).adapter = homePageAdapter
        // 配置 Adapter 的空视图、Header
        homePageAdapter.setEmptyView(emptyView)
        // headerWithEmptyEnable keeps the shortcut header visible above the empty placeholder
        // instead of letting the placeholder replace it.
        homePageAdapter.addHeaderView(headerView)
        homePageAdapter.headerWithEmptyEnable = true
        homePageAdapter.isUseEmpty = false
        // 设置空态文案
        emptyView.findViewById<TextView>(R.id.tvNoDataHint).setText(R.string.pub_home_page_empty)

        // 点击事件绑定
        bindClickListeners()
    }

    /**
     * 绑定所有点击事件：标题栏扫码、继续学习卡片、快捷入口、列表子项/全项点击
     */
    private fun bindClickListeners() {
        // 标题栏右侧扫码按钮
        requireView().findViewById<TitleBar>(R.id.pubTitle).setOnTitleBarListener(object : OnTitleBarListener {
            override fun onRightClick(v: View?) {
                // The generated check opens the scanner, shows the rationale, or reports denial
                // depending on the current permission state.
                openQrScannerWithPermissionCheck()
            }
        })
        // 关闭「继续学习」悬浮卡片
        requireView().findViewById<ImageView>(R.id.pubIvCloseContinueLearn).setOnClickListener {
            // Closing the card also stops onResume from requesting the latest plan until an
            // EventBus message sets needsRefresh back to true.
            needsRefresh = false
            requireView().findViewById<ShadowLayout>(R.id.pubSlContinueLearn).visibility = View.GONE
        }
        // 点击列表分组标题（跳转对应列表页）
        homePageAdapter.setOnItemChildClickListener { _, _, position ->
            val item = homePageAdapter.data[position]
            // Only header rows respond to child clicks, routed by type: 8 opens train plans, 4
            // online learning and 16 the live list. Other types do nothing.
            if (item.isHeader) {
                when (item.type) {
                    8 -> TrainPlanListActivity.start(requireActivity())
                    4 -> OnlineLearnListActivity.start(requireActivity())
                    16 -> ARouter.getInstance().build("/course/OnlineLiveListActivity").navigation()
                }
            }
        }

        // 点击列表中的普通子项
        homePageAdapter.setOnItemClickListener { _, _, position ->
            val item = homePageAdapter.data[position]
            if (!item.isHeader) {
                when (item.itemType) {
                    // 点击在线学习项
                    4 -> {
                        val latelyLearnPlanBean = item.latelyLearnPlanBean
                        if (latelyLearnPlanBean != null) {
                            // progressEnum 0 becomes studyStarted and channelType 6 becomes
                            // isLive, and a null gxRecord counts as false. loadCourseRoute turns
                            // null ids into empty strings for the request, sends studyStarted,
                            // gxRecord and tabSource with them, and hands the remaining values to
                            // a new CourseRouteObserver.
                            loadCourseRoute(
                                latelyLearnPlanBean.courseId,
                                latelyLearnPlanBean.planId ?: "",
                                latelyLearnPlanBean.courseType, latelyLearnPlanBean.tabSource,
                                latelyLearnPlanBean.curriculumType, latelyLearnPlanBean.channelId,
                                latelyLearnPlanBean.progressEnum == 0,
                                latelyLearnPlanBean.channelType == 6,
                                latelyLearnPlanBean.gxRecord == true
                            )
                        }
                    }

                    // 点击培训计划项
                    8 -> {
                        val latelyTrainPlanBean = item.latelyTrainPlanBean
                        if (latelyTrainPlanBean != null) {
                            // Training plans open in the in-app browser with an H5 detail URL. A
                            // null planId produces an empty url extra.
                            ARouter.getInstance().build("/browser/BrowserActivity")
                                .withString("url", latelyTrainPlanBean.planId?.let {
                                    H5Constants.buildTrainPlanDetailUrl(it)
                                }?.let { H5Constants.buildH5Url(it) } ?: "")
                                .navigation()
                        }
                    }

                    // 点击直播课程项
                    16 -> {
                        val latelyLivePlanBean = item.latelyLivePlanBean
                        // Live rows go through handleLiveCourse rather than loadCourseRoute, so no
                        // route request is made for them.
                        handleLiveCourse(latelyLivePlanBean!!)
                    }
                }
            }
        }

        // 点击「继续学习」悬浮卡片（请求课程路由后跳转）
        requireView().findViewById<ShadowLayout>(R.id.pubSlContinueLearn).setOnClickListener {
            // Uses the plan remembered from the last successful continue-learning result; if none
            // is stored, the click does nothing. The field mapping is the same as for
            // online-learning rows.
            continueLearnPlan?.let { latelyLearnPlanBean ->
                loadCourseRoute(
                    latelyLearnPlanBean.courseId,
                    latelyLearnPlanBean.planId ?: "",
                    latelyLearnPlanBean.courseType, latelyLearnPlanBean.tabSource,
                    latelyLearnPlanBean.curriculumType, latelyLearnPlanBean.channelId,
                    latelyLearnPlanBean.progressEnum == 0,
                    latelyLearnPlanBean.channelType == 6,
                    latelyLearnPlanBean.gxRecord == true
                )
            }
        }

        // Header 快捷入口：线下培训
        offlineTrainIcon.setOnClickListener {
            TrainPlanListActivity.start(requireActivity())
        }
        // Header 快捷入口：在线学习
        onlineLearnIcon.setOnClickListener {
            OnlineLearnListActivity.start(requireActivity())
        }
        // Header 快捷入口：直播课程
        liveCourseIcon.setOnClickListener {
            ARouter.getInstance().build("/course/OnlineLiveListActivity").navigation()
        }
    }

    /**
     * Written only by the continue-learning observer in initData and read only by the card's click
     * handler.
     */
    private var continueLearnPlan: LatelyLearnPlanBean? = null
    /** 是否需要在 onResume 中刷新最新学习数据（关闭继续学习卡片后置为 false） */
    private var needsRefresh: Boolean = true

    /**
     * Shows the spinner that loadHomePageData hides on success or error. Every call, including
     * those from onMessageEventPost, shows the subsidy dialog again.
     */
    override fun lazyLoad() {
        showDefaultLoading()
        // 加载首页列表数据
        loadHomePageData()
        // 显示补贴提示弹窗
        showSubsidyTipsDialog()
    }

    /**
     * 显示补贴提示弹窗（仅展示「我知道了」按钮）
     */
    private fun showSubsidyTipsDialog() {
        val dialog = MessageDialog.Builder(requireActivity())
        dialog.setTitle(R.string.sdk_warm_prompt)
        dialog.setMessage(R.string.pub_subsidy_tips)
        dialog.setCancelText("")
        dialog.setConfirmText(R.string.sdk_i_know)
        dialog.show()
    }

    /**
     * 读取本地缓存的当前企业信息并设置企业名称（名称视图保持隐藏）
     */
    private fun showCompanyName() {
        // Reads the CompanyBean cached under currentCompanyInfo. The name text is set only when
        // the name is non-empty, but the view is set to GONE in both branches.
        val currentCompany = KeyValueStore.getParcelable("currentCompanyInfo", CompanyBean::class.java)
        if (currentCompany != null && !TextUtils.isEmpty(currentCompany.company_name)) {
            requireView().findViewById<TextView>(R.id.pubTvCompanyName).text = currentCompany.company_name
            requireView().findViewById<TextView>(R.id.pubTvCompanyName).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.pubTvCompanyName).visibility = View.GONE
        }
    }

    /**
     * 显示 App 更新弹窗
     *
     * @param updateBean      更新信息
     * @param isFromRefresh   是否来自下拉刷新触发（为 true 且不强制更新时忽略）
     */
    private fun showUpdateDialog(updateBean: AppUpdateBean, isFromRefresh: Boolean) {
        // 下拉刷新触发时仅在强制更新时弹窗
        if (isFromRefresh && !updateBean.force_update) return

        // Reaching here means either a non-refresh check or a refresh with force_update true.
        // Example: a refresh with force_update false returns early, while the initData check with
        // the same bean still shows the dialog. Null message and URL fall back to empty strings.
        val builder = UpdateDialog.Builder(requireActivity())
        builder.setMessage(updateBean.update_message ?: "")
        builder.setTitle(getString(R.string.pub_check_latest_version))
        builder.setApkUrl(updateBean.download_url ?: "")
        builder.setForceUpdate(updateBean.force_update)
        builder.setVersionName(updateBean.version)
        builder.setListener(object : UpdateListener {
            // The update dialog reports exit and finish requests through this listener. Exit
            // closes the whole app through AppManager, while finish only closes the host activity.
            override fun onExitApp(exit: Boolean) {
                if (exit) {
                    AppManager.getAppManager().appExit()
                }
            }

            override fun onFinishPage(finish: Boolean) {
                if (finish) {
                    requireActivity().finish()
                }
            }
        })
        builder.setOnShowListener(object : BaseDialog.OnShowListener {
            override fun onShow(dialog: BaseDialog?) {
                // Each time the dialog appears, a fresh property map is passed through
                // registerSuperProperties and then logged as update_dialog_show.
                val params = LinkedHashMap<String, Any>()
                registerSuperProperties(params)
                EventTracker.logEvent(
                    AnalyticsEvent(requireActivity(), "update_dialog_show", params)
                )
            }
        })
        builder.show()
    }

    /**
     * 检测是否开启权限返回
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only 4096 is handled, matching the code passed to jumpAppDetail. The permission flow
        // restarts, so the scanner opens if the user granted the camera permission in settings.
        when (requestCode) {
            4096 -> {
                // 从系统设置返回后重新请求相机权限
                openQrScannerWithPermissionCheck()
            }
        }
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Forwards the result to the PermissionsDispatcher-generated handler, which chooses
        // between openQrScanner, onCameraPermissionDenied and onCameraNeverAskAgain. The lint
        // suppression covers this manual delegation.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Runs on the main thread for any ValueHolder event, and the payload itself is never
     * inspected. A non-null event re-enables resume refreshing, reloads the list along with the
     * subsidy dialog, and re-reads the cached company.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(message: ValueHolder<*>?) {
        if (message != null) {
            // 收到事件后：允许刷新并重新拉取数据
            needsRefresh = true
            lazyLoad()
            showCompanyName()
        }
    }

    override fun onResume() {
        super.onResume()
        // 返回页面时刷新「继续学习」数据
        if (needsRefresh) {
            // Skipped after the user closes the continue-learning card, so the latest plan is not
            // requested again on every resume.
            viewModel?.loadLatelyLearnPlan()
        }
    }

    /**
     * 跳转课程详情页（带完整参数）
     *
     * @param courseId       课程 ID
     * @param courseType     课程类型
     * @param tabSource      入口来源
     * @param learningPlanId 学习记录 ID
     * @param curriculumType 学习方式
     * @param fromPath       来源路径
     * @param gxRecord       适岗记录标记
     * @param gxCourseCode   适岗课程编码
     */
    private fun navigateCourseDetail(
        courseId: String?, courseType: Int?, tabSource: Int?,
        learningPlanId: String?, curriculumType: String?,
        fromPath: Int, gxRecord: Boolean, gxCourseCode: String?
    ) {
        // A null courseId becomes an empty string, and a null courseType or tabSource becomes -1.
        // learningPlanId, curriculumType and gxCourseCode are passed as given, possibly null, and
        // learnPlanName is always empty.
        ARouter.getInstance().build("/course/CourseDetailListActivity")
            .withString("courseId", courseId ?: "")
            .withInt("courseType", courseType ?: -1)
            .withInt("tabSource", tabSource ?: -1)
            .withString("learningPlanId", learningPlanId)
            .withString("learnPlanName", "")
            .withString("curriculumType", curriculumType)
            .withString("gx_course_code", gxCourseCode)
            .withInt("from_path", fromPath)
            .withBoolean("gx_record", gxRecord)
            .navigation()
    }
}
