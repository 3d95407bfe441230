/*
 * Hosts a web page inside an AgentWeb view and connects it to native screens, local logs and a
 * random clock-in flow. In initView the page address is read from the arguments, the view is built
 * with a bridge web client and a chrome client, the page is loaded, and the named JavaScript
 * handlers are registered on the bridge. Native actions come back through onActivityResult:
 * request code 10000 returns picked files to the page, 4 returns a face-scan result, and 8 returns
 * from the clock-in failure screen. A successful clock-in or a home-page refresh message ends in a
 * reload of the current page.
 */
package com.dravivex.train.browser.mvvm.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.annotation.RequiresApi

import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.captcha.BlockPuzzleDialog
import com.dravivex.train.AppComponent
import com.dravivex.train.ComponentBuilder
import com.dravivex.train.CoroutineHost
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.EventBusHelper
import com.dravivex.train.JsInvokeDispatcher
import com.dravivex.train.KeyValueStore
import com.dravivex.train.Logger
import com.dravivex.train.PostFooterEvent
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.TitleListener
import com.dravivex.train.browser.R
import com.dravivex.train.browser.mvvm.model.TrainWebViewViewModel
import com.dravivex.train.browser.mvvm.model.entity.H5AttachmentBean
import com.dravivex.train.browser.mvvm.model.entity.H5RefreshViewBean
import com.dravivex.train.browser.mvvm.model.entity.H5SaveData
import com.dravivex.train.browser.mvvm.model.entity.Info
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.GxRegulatoryUtils
import com.dravivex.train.basesdk.util.LoganUtil
import com.dravivex.train.analytics.AnalyticsDataApi
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.RandomReportDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.FragmentKeyDown
import com.dravivex.train.obtainAppComponentFromContext
import com.google.gson.reflect.TypeToken
import com.hjq.toast.ToastUtils
import com.just.agentweb.AbsAgentWebSettings
import com.just.agentweb.AgentWeb
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.MiddlewareWebChromeBase as CustomWebChromeClient
import com.just.agentweb.WebChromeClient as TitleWebClient

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.net.URLDecoder

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * webview界面
 *
 */
@Route(path = "/browser/EhrWebViewFragment")
class TrainWebViewFragment : BaseTrainMvvmFragment<TrainWebViewViewModel>(), CoroutineHost, FragmentKeyDown,
    CoroutineScope by MainScope() {
    /**
     * Set once in initView; every later lifecycle, key and reload call reads it, so those calls do
     * nothing or fail before the view exists.
     */
    var mAgentWeb: AgentWeb? = null
        private set

    //文件上传 用
    private var uploadMessage: ValueCallback<Uri>? = null

    /**
     * Stored by onShowFileChooser and consumed in handleFileChooserResult, which hands it the
     * picked URIs and then clears it, so each chooser request is answered only once.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Holds the address from the "url_key" argument with the analytics session parameter added;
     * when it is empty, getTargetUrl falls back to a fixed default address.
     */
    private var url = ""

    /**
     * Its countdown is disposed in onPause and restarted in onResume when needed, so the puzzle
     * timer does not run while the page is hidden.
     */
    internal var blockPuzzleDialog: BlockPuzzleDialog.Builder? = null

    private var callback: TitleListener? = null

    /**
     * Its countdown is cancelled in onPause and restarted in onResume.
     */
    internal var onDemandDialog: RandomReportDialog.Builder? = null

    /**
     * Not null only while the dialog from showMessageDialog is on screen: the show listener sets
     * it and the dismiss listener clears it.
     */
    internal var messageDialog: MessageDialog.Builder? = null

    internal var isSubmitting = false

    companion object {
        /**
         * Passes the bundle unchanged as arguments; initView reads "url_key" from it.
         */
        fun createInstance(bundle: Bundle): TrainWebViewFragment {
            val fragment = TrainWebViewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 获取加载地址
     */
    private fun getTargetUrl(): String {
        // Compares against the empty string only, so any non-empty url, even a blank one, is
        // loaded as it is.
        return if ("".equals(url)) {
            "https://www.portal.example/"
        } else {
            url
        }
    }

    /**
     * Only a true value has an effect: it hides the loading indicator on the main thread. A false
     * value launches a coroutine that does nothing.
     */
    private fun hidden(isHidden: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            if (isHidden) {
                hideLoading()
            }
        }
    }

    /**
     * 注册js处理器
     */
    private fun initJsHandler() {
        //打开新页面
        jsBridgeWebViewClient.register("openurl", JsMessageHandler(this))
        // The payload is URL-decoded JSON wrapping an attachment bean. The image list is saved to
        // the key-value store as JSON and the preview screen reads it from there. The start index
        // is kept only when it is below the list size: with 3 images, current 2 stores 2, while
        // current 5 or null stores 0.
        jsBridgeWebViewClient.register("imgPreview", object : JsInvokeDispatcher.JsMessageHandler {
            override fun handleJsMessage(data: Any?, callback: JsInvokeDispatcher.JSCallback?) {
                if (data is String) {
                    val info = URLDecoder.decode(data, "UTF-8")
                    Logger.d("webview - openurl:$info")
                    val type = object : TypeToken<BaseResp<H5AttachmentBean>>() {
                    }.type
                    val h5AttachmentBean = requireActivity().obtainAppComponentFromContext().getNavigator()
                        .fromJson<BaseResp<H5AttachmentBean>>(info, type).data
                    // A missing body or a missing image list ends the call without opening the
                    // preview.
                    if (h5AttachmentBean == null || h5AttachmentBean.imgs == null) {
                        return
                    }
                    val current = h5AttachmentBean.current
                    KeyValueStore.put(
                        "pub_picture_index",
                        if (current != null && h5AttachmentBean.imgs!!.size > current) current else 0
                    )
                    val result = requireActivity().obtainAppComponentFromContext().getNavigator().toJson(h5AttachmentBean.imgs)
                    KeyValueStore.put("pub_picture_datas", result)
                    ARouter.getInstance().build("/public/PicturePreviewActivity").navigation()
                }
            }
        })
        // A payload of type "homePageRefresh" posts PostFooterEvent. This fragment subscribes to
        // that event in onMessageEventPost, so the post also reloads this page, along with any
        // other subscribers.
        jsBridgeWebViewClient.register("refreshView", object : JsInvokeDispatcher.JsMessageHandler {

            override fun handleJsMessage(data: Any?, callback: JsInvokeDispatcher.JSCallback?) {
                if (data is String) {
                    val info = URLDecoder.decode(data, "UTF-8")
                    Logger.d("webview - refreshView:$info")
                    val type = object : TypeToken<BaseResp<H5RefreshViewBean>>() {

                    }.type
                    val bean = requireActivity().obtainAppComponentFromContext().getNavigator()
                        .fromJson<BaseResp<H5RefreshViewBean>>(info, type)
                    val refreshData = bean.data
                    if (refreshData != null && "homePageRefresh" == refreshData.type) {
                        EventBusHelper.getInstance().post(PostFooterEvent())

                    }
                }
            }

        })
        // "logout" is delegated to the shared LoginTimeoutHandler.
        jsBridgeWebViewClient.register("logout", LoginTimeoutHandler)
        //数据保存
        jsBridgeWebViewClient.register("saveData", object : JsInvokeDispatcher.JsMessageHandler {

            override fun handleJsMessage(data: Any?, callback: JsInvokeDispatcher.JSCallback?) {
                if (data is String) {
                    val info = URLDecoder.decode(data, "UTF-8")
                    val type = object : TypeToken<BaseResp<H5SaveData<Any>>>() {

                    }.type
                    val bean = requireActivity().obtainAppComponentFromContext().getNavigator()
                        .fromJson<BaseResp<H5SaveData<Any>>>(info, type)
                    val saveData = bean.data
                    if (saveData != null) {
                        // Only the "writeLog" key is handled. Any other key is decoded and then
                        // ignored.
                        when (saveData.key) {
                            //本地日志写入
                            "writeLog" -> {
                                // A type of "logTypeAction" goes to the operation log and any
                                // other type goes to the network log. In both cases info is cast
                                // to String, so a non-string info throws here.
                                if ("logTypeAction" == saveData.type) {
                                    LoganUtil.operationW(saveData.info as String)
                                } else {
                                    LoganUtil.networkW(saveData.info as String)
                                }
                            }
                        }
                    }
                }
            }

        })
        //返回到上个界面
        jsBridgeWebViewClient.register("backToLastView", object : JsInvokeDispatcher.JsMessageHandler {

            // The payload is ignored. The whole host activity is finished, not just this fragment.
            override fun handleJsMessage(data: Any?, callback: JsInvokeDispatcher.JSCallback?) {
                requireActivity().finish()
            }


        })

    }

    override fun getLayoutId(): Int {
        return R.layout.brow_fragment_ehrweb
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    /**
     * Launched in the fragment's MainScope, so after cancel() in onDestroy a later call starts
     * nothing.
     */
    private fun noticeClockSuccess(isSuccess: Boolean) {
        launch(Dispatchers.Main) {
            if (isSuccess) {
                reloadWebView()
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun handleFileChooserResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Answers only the image-chooser request code used in openImageChooser. A result with no
        // waiting callback is dropped.
        if (requestCode == 10000) {
            if (null == filePathCallback) return
            var results: Array<Uri>? = null
            // A cancelled pick or a null intent leaves results null, and onReceiveValue(null)
            // tells the page that nothing was chosen.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val dataString = data.dataString
                val clipData = data.clipData
                if (clipData != null) {
                    results = Array(clipData.itemCount) { i ->
                        val item = clipData.getItemAt(i)
                        item.uri
                    }
                }
                // When the intent carries both clip data and a single data URI, the single URI
                // replaces the clip list. For example, 3 clip items plus a dataString send an
                // array of one.
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                }
            }
            filePathCallback!!.onReceiveValue(results)
            filePathCallback = null
        }
    }

    private fun openImageChooser() {
        val i = Intent(Intent.ACTION_GET_CONTENT)
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.type = "image/*"
        // Request code 10000 sends the result back to onActivityResult, which routes it to
        // handleFileChooserResult.
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 10000)
    }

    private val middlewareWebChrome: CustomWebChromeClient by lazy {
        object : CustomWebChromeClient() {

            /**
             * Falls back to the parent's poster if decoding the placeholder drawable throws.
             */
            override fun getDefaultVideoPoster(): Bitmap? {
                return try {
                    Logger.d("加载视频默认图片")
                    BitmapFactory.decodeResource(resources, R.drawable.icon_video_place_holder)
                } catch (e: Exception) {
                    Logger.d("加载视频默认图片失败,,,,,,,,,,,,,")
                    super.getDefaultVideoPoster()
                }
            }

            /**
             * 退出全屏
             */
            override fun onHideCustomView() {
                super.onHideCustomView()
                Logger.d("全屏：onHideCustomView")
                val attrs = requireActivity().window.attributes
                // Clears only the FLAG_FULLSCREEN bit with a mask and keeps every other window
                // flag. It also clears FLAG_LAYOUT_NO_LIMITS, which onShowCustomView here never
                // sets.
                attrs.flags = attrs.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN.inv()
                requireActivity().window.attributes = attrs
                requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            }

            /**
             * 进入全屏
             */
            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                Logger.d("全屏：onShowCustomView")
                requireActivity().window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }

            // For Android  >= 5.0
            override fun onShowFileChooser(
                webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: WebChromeClient.FileChooserParams?
            ): Boolean {
                // Returning false while the activity is finishing declines the request without
                // storing the callback.
                if (requireActivity().isFinishing) {
                    return false
                }

                // The qualified name is needed because the parameter has the same name as the
                // fragment field.
                this@TrainWebViewFragment.filePathCallback = filePathCallback
                openImageChooser()
                return true

            }
        }
    }


    /**
     * Built lazily with requireActivity(), so the first access has to come after the fragment is
     * attached. In practice that first access happens in initView, when the web view is built.
     */
    private val jsBridgeWebViewClient: JsInvokeDispatcher by lazy {
        JsInvokeDispatcher(requireActivity()) { _, _ -> }
    }

    /**
     * 跳转到课程列表界面
     */
    internal fun openCourseDetail(
        courseId: String?,
        courseType: Int,
        tabSource: Int,
        learningPlanId: String?,
        curriculumType: String?,
        gxRecord: Boolean,
        gxCourseCode: String?
    ) {
        // Null ids and types become empty strings. from_path is always 4 for this entry point.
        ARouter.getInstance().build("/course/CourseDetailListActivity")
            .withString("courseId", courseId ?: "")
            .withInt("courseType", courseType)
            .withInt("tabSource", tabSource)
            .withString("learningPlanId", learningPlanId ?: "")
            .withString("curriculumType", curriculumType ?: "")
            .withInt("from_path", 4)
            .withString("gx_course_code", gxCourseCode ?: "")
            .withBoolean("gx_record", gxRecord)
            .navigation()
    }

    override fun injectComponent(appComponent: AppComponent) {
        ComponentBuilder.builder().appComponent(appComponent).build().inject(this)
    }

    override fun onFragmentKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Lets AgentWeb handle back navigation in its history. It returns false, so the host
        // handles the key, when the view has not been built or AgentWeb does not consume the key.
        return mAgentWeb?.handleKeyEvent(keyCode, event) ?: false
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // A missing argument gives an empty string. That empty base is still passed to
        // addAnalyticsParam before getTargetUrl checks it.
        url = arguments?.getString("url_key") ?: ""
        url = H5Constants.addAnalyticsParam(url, AnalyticsDataApi.getSessionId())
        Logger.d("请求地址：$url")
        mAgentWeb = AgentWeb.with(this).setAgentWebParent(view as ViewGroup, -1, LinearLayout.LayoutParams(-1, -1))
            .useDefaultIndicator(-1, 3)
            .setAgentWebWebSettings(AbsAgentWebSettings.getInstance())
            .setWebViewClient(jsBridgeWebViewClient)

                .setWebChromeClient(object : TitleWebClient() {
                    // Titles that look like http or https addresses are never forwarded. Other
                    // titles longer than 10 characters are cut to 10 plus an ellipsis, so "Safety
                    // Training Course" becomes "Safety Tra...".
                    override fun onReceivedTitle(webView: WebView?, s: String?) {
                        super.onReceivedTitle(webView, s)
                        var title = s ?: ""
                        if (!title.startsWith("http://") && !title.startsWith("https://")) {
                            if (title.length > 10) {
                                title = title.substring(0, 10) + "..."
                            }
                            callback?.setTitle(title)
                        }
                    }
                })
            .setPermissionInterceptor { _, _, _ -> false }
            .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
            .setMainFrameErrorView(R.layout.agentweb_error_page, -1) // 全局设置错误页面
            .useMiddlewareWebChrome(middlewareWebChrome)
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
            .interceptUnkownUrl().createAgentWeb().ready().go(null)
        // The bridge receives the created WebView before loadUrl starts the first load.
        jsBridgeWebViewClient.setWebView(mAgentWeb!!.webCreator.webView)
        mAgentWeb!!.urlLoader.loadUrl(getTargetUrl())
        //初始化js处理器
        initJsHandler()

        //禁止越界滚动
        mAgentWeb!!.webCreator.webView.overScrollMode = View.OVER_SCROLL_NEVER
        //过滤下载任务
        mAgentWeb!!.webCreator.webView.setDownloadListener(null)
    }

    /**
     * The title callback is kept only when the host context implements TitleListener; otherwise
     * titles are dropped.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TitleListener) {
            this.callback = context
        }
    }

    override fun onDestroyView() {
        // The web view is destroyed before super. The MainScope is kept until onDestroy, so
        // noticeClockSuccess still runs when the view is recreated. hidden uses GlobalScope.
        mAgentWeb?.webLifeCycle?.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // cancel() stops the MainScope, so later noticeClockSuccess launches do not run.
        cancel()
        super.onDestroy()
    }

    internal
    /**
     * When finish is true the cancel text is empty and the confirm text is the acknowledgement
     * string; otherwise the dialog offers continue and rest. In both cases confirm finishes the
     * host activity.
     */
    fun showMessageDialog(title: String?, message: String?, finish: Boolean?): MessageDialog.Builder {
        val dialog = MessageDialog.Builder(requireActivity())
        dialog.setTitle(title ?: "")
            .setMessage(message ?: "")
        if (finish == true) {
            dialog.setCancelText("")
                .setConfirmText(R.string.sdk_ok_i_know)
        } else {
            dialog.setCancelText(R.string.sdk_continue_learn)
                .setConfirmText(R.string.sdk_ok_have_rest)
        }
        dialog.setListener(object : DialogButtonListener {
            override fun onConfirm(dialog: BaseDialog) {
                requireActivity().finish()
            }

        }).setOnShowListener(object : BaseDialog.OnShowListener {
            override fun onShow(shown: BaseDialog) {
                messageDialog = dialog
            }
        })
            .setOnDismissListener(object : BaseDialog.OnDismissListener {
                override fun onDismiss(dialog: BaseDialog) {
                    messageDialog = null
                }

            })
            .show()
        return dialog
    }

    /**
     * 广西监管会话前检验
     */
    internal fun startGxSdk(
        gxUserInfoBean: GxUserInfoBean,
        courseId: String?,
        courseType: Int,
        tabSource: Int,
        learningPlanId: String?,
        curriculumType: String?
    ) {
        // Shows the closing dialog when the current study time has reached the total. A null total
        // counts as 0, so any non-null current time, even 0, triggers it. For example, current 120
        // with total 120 shows the dialog and stops here.
        if (gxUserInfoBean.currentStudyTimeLength != null && gxUserInfoBean.currentStudyTimeLength!! >= (gxUserInfoBean.sumStudyTimeLength ?: 0)) {
            showMessageDialog(gxUserInfoBean.title, gxUserInfoBean.content, true)
            return
        }
        // Only an explicit false skips the regulatory session. True or null starts the SDK, and
        // the callback object receives this fragment and the course fields to continue the route.
        if (gxUserInfoBean.gxRecordPer == false) {
            openCourseDetail(
                courseId,
                courseType,
                tabSource,
                learningPlanId,
                curriculumType,
                false,
                gxUserInfoBean.gxCourseCode
            )
        } else {
            GxRegulatoryUtils.startGxSdk(
                requireActivity(),
                gxUserInfoBean.name,
                gxUserInfoBean.idCardNo,
                gxUserInfoBean.gxCourseCode,
                TrainWebViewFragmentStartGxSdkCallback(this, gxUserInfoBean, courseId, learningPlanId, courseType, tabSource, curriculumType))
        }

    }

    /**
     * 处理课程跳转
     */
    internal fun handleCourseRoute(routeBean: CourseRouteBean, info: Info) {
        // The regulatory path needs both the gxRecord flag and a user info bean; otherwise the
        // detail opens with gxRecord false and an empty course code.
        if (routeBean.gxRecord && routeBean.gxUserInfoBean != null) {
            //需要触发广西监管会话
            startGxSdk(
                routeBean.gxUserInfoBean!!,
                routeBean.courseId,
                routeBean.courseType,
                routeBean.tabSource,
                routeBean.learningPlanId,
                info.curriculumType ?: ""
            )
        } else {
            openCourseDetail(
                routeBean.courseId,
                routeBean.courseType,
                routeBean.tabSource,
                routeBean.learningPlanId,
                info.curriculumType ?: "",
                false,
                ""
            )
        }

    }

    private fun openPunchFailActivity(source: Int) {
        // The destination is resolved with LogisticsCenter.completion so the fragment can launch
        // it with startActivityForResult. Request code 8 then brings the fragment back to
        // onActivityResult, which reloads the page.
        val postcard = ARouter.getInstance()
            .build("/course/RandomPunchClockFailActivity")
            .withFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .withInt("start_type", 2)
            .withInt("pub_punch_source", source)
        LogisticsCenter.completion(postcard)
        val intent = Intent(requireActivity(), postcard.destination)
        intent.putExtras(postcard.extras)
        startActivityForResult(intent, 8)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == 10000) {
            // Ignores a chooser result when neither upload callback is waiting.
            if (null == uploadMessage && null == filePathCallback) return
            // Only the single data URI is used for the older single-file callback. A cancelled or
            // failed pick sends null.
            val result = if (intent == null || resultCode != Activity.RESULT_OK) null else intent.data

            if (filePathCallback != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    handleFileChooserResult(requestCode, resultCode, intent)
                }
            } else if (uploadMessage != null) {
                uploadMessage!!.onReceiveValue(result)
                uploadMessage = null
            }
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            var punchSource = 0
            val isSuccess: Boolean = if (null != intent) {
                punchSource = intent.getIntExtra("pub_punch_source", 0)
                intent.getBooleanExtra("pub_is_success", false)
            } else false
            if (isSuccess) {
                noticeClockSuccess(true)
            } else {
                openPunchFailActivity(punchSource)
            }
        } else if (requestCode == 8) {
            reloadWebView()
        }
    }

    private fun reloadWebView() {
        val webView = mAgentWeb?.webCreator?.webView
        if (webView != null) {
            webView.reload()
        }
    }

    /**
     * Runs on the main thread for every PostFooterEvent, including the ones posted by the
     * refreshView handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(event: PostFooterEvent?) {
        reloadWebView()
    }

    override fun onPause() {
        // The web view is paused before super. The dialog countdowns are stopped so they do not
        // run while the page is hidden.
        mAgentWeb?.webLifeCycle?.onPause()
        super.onPause()
        onDemandDialog?.cancelCountdown()
        blockPuzzleDialog?.disposeCountdown()
        hidden(true)
    }

    override fun onResume() {
        // Uses a non-null assertion, so it relies on initView having built the view before the
        // first resume.
        mAgentWeb!!.webLifeCycle.onResume()
        super.onResume()
        onDemandDialog?.restartCountdown()
        blockPuzzleDialog?.restartCountdownIfNeeded()
        hidden(false)
    }

    /**
     * 随机打卡
     */
    fun punchClock(
        isClick: Boolean,
        courseId: String?,
        coursewareId: String?,
        channelId: String?,
        matchFaceType: Int,
        punchNo: String?,
        punchSource: Int,
        recordId: Long,
        startTime: Long,
        isGxRecord: Boolean,
        isForcedFace: Boolean
    ) {
        // A non-click call opens the failure screen at once and still reports the clock-in to the
        // server as type 2.
        val type: Int = if (isClick) {
            1
        } else {
            openPunchFailActivity(punchSource)
            2
        }
        // The observer may run many times as the resource changes. The loading indicator is shown
        // only for a clicked clock-in.
        viewModel?.randomPunch(
            courseId, coursewareId, channelId, punchNo, type,
            recordId, isGxRecord, punchSource, startTime
        )?.observe(this) { resource ->
            if (resource.isLoading() && type == 1) {
                showDefaultLoading()
            }
            if (resource.isSuccess()) {
                val data = resource.dataOrDefault(null)
                if (type == 1) {
                    if (isForcedFace) {
                        // When the punch source is 0 the caller's punch number is passed on;
                        // otherwise the number returned by the server is used.
                        val toPunchNo = if (punchSource == 0) punchNo else data!!.data
                        val postcard = ARouter.getInstance()
                            .build("/public/ScanFaceStartActivity")
                            .withString("pub_punchNo", toPunchNo.toString())
                            .withInt("pub_match_face_type", matchFaceType)
                            .withInt("pub_punch_source", punchSource)
                            .withLong("recordId", recordId)
                            .withBoolean("gx_record", isGxRecord)
                        LogisticsCenter.completion(postcard)
                        val intent = Intent(requireActivity(), postcard.destination)
                        intent.putExtras(postcard.extras)
                        // Request code 4 sends the face-scan result to onActivityResult, which
                        // reloads the page or opens the failure screen.
                        startActivityForResult(intent, 4)
                    } else {
                        // Without forced face verification the page reloads at once and the end
                        // time is recorded. That second result is observed but ignored.
                        noticeClockSuccess(true)
                        viewModel?.randomPunchEndTime(
                            punchNo,
                            isGxRecord,
                            System.currentTimeMillis()
                        )?.observe(this@TrainWebViewFragment) { }
                    }
                    hideLoading()
                    ToastUtils.show("打卡成功")
                } else
                    ToastUtils.show("打卡失败")
            }
            // Errors are shown only for a clicked clock-in. An ApiException supplies its display
            // message; otherwise the exception message is used, or an empty string when it is
            // null.
            if (resource.isError()) {
                val e = resource.error
                if (type == 1) {
                    hideLoading()
                    val message =
                        if (e is ApiException) e.displayMessage else e.message ?: ""
                    ToastUtils.show(message)
                }
            }
        }
    }
}
