/*
 * Turns string messages from the web page's JS bridge into native actions. Each message is
 * URL-decoded as UTF-8 and parsed with the app navigator's fromJson into a BaseResp of
 * H5AttachmentBean, and data.action picks one branch. Every branch works through the owning
 * TrainWebViewFragment, using its activity, view model and dialog fields. Listeners and observers
 * get this handler and the message's info, so they can reach the fragment after handleJsMessage
 * has returned.
 */
package com.dravivex.train.browser.mvvm.ui

import android.content.Intent
import com.dravivex.captcha.BlockPuzzleDialog
import com.dravivex.train.AnalyticsEvent
import com.dravivex.train.JsInvokeDispatcher
import com.dravivex.train.EventTracker
import com.dravivex.train.KeyValueStore
import com.dravivex.train.Logger
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.util.registerSuperProperties
import com.dravivex.train.browser.R
import com.dravivex.train.browser.mvvm.model.entity.H5AttachmentBean
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.RandomReportDialog
import com.dravivex.train.obtainAppComponentFromContext
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import java.net.URLDecoder

/**
 * H5 JS 消息处理
 */
class JsMessageHandler (val fragment: TrainWebViewFragment) : JsInvokeDispatcher.JsMessageHandler {

    /**
     * Returns with no effect for non-String messages, a null data field and unknown actions.
     * Branches that read info also return when info is null; the clock-in branch instead passes a
     * null punch number.
     */
    override fun handleJsMessage(message: Any?, callback: JsInvokeDispatcher.JSCallback?) {
        if (message !is String) return
        // The payload arrives percent-encoded, so %7B decodes to { before parsing.
        val jsonString = URLDecoder.decode(message, "UTF-8")
        Logger.d("webview - openurl:$jsonString")
        // The TypeToken subclass keeps the full generic type, so data is parsed as
        // H5AttachmentBean rather than as a plain map.
        val type = AttachmentTypeToken().type
        val result: BaseResp<H5AttachmentBean> = fragment.requireActivity().obtainAppComponentFromContext().getNavigator().fromJson(jsonString, type)
        val data = result.data
        if (data != null) {
            when (data.action) {
                "train://module/click_on_the_clock" -> {
                    //打卡
                    val postcard = ARouter.getInstance().build("/public/ScanFaceStartActivity")
                            .withString("pub_punchNo", data.info?.punchNo)
                            .withInt("pub_match_face_type", 2)
                            .withBoolean("gx_record", false)
                    //解析路由目标
                    LogisticsCenter.completion(postcard)
                    // completion fills in the route's destination class and extras, so the intent
                    // can be built by hand. Starting it from the fragment with request code 4
                    // sends the result back to the fragment.
                    val intent = Intent(fragment.requireActivity(), postcard.destination)
                    intent.putExtras(postcard.extras)
                    fragment.startActivityForResult(intent, 4)
                }
                "train://module/start_course_detail" -> {
                    //开始课程
                    if (data.info == null) return
                    // Only an explicit true goes through the view model's route check, which is
                    // observed for the fragment's lifecycle; false or null open the detail
                    // directly. If the fragment has no view model, nothing happens.
                    if (data.info.gxRecord == true) {
                        //国信课程校验
                        fragment.viewModel?.getCourseRoute(data.info.courseId ?: "", data.info.learningPlanId ?: "")?.observe(fragment, CourseRouteObserver(this, data.info));
                    } else {
                        // Missing ids become empty strings. False and an empty code are passed
                        // here, where ResourceObserver passes true and a course code.
                        fragment.openCourseDetail(data.info.courseId ?: "", data.info.courseType, data.info.tabSource, data.info.learningPlanId ?: "", data.info.curriculumType ?: "", false, "")
                    }
                }
                "train://module/start_random_report" -> {
                    //开始随手答
                    if (data.info == null) return
                    //打卡 埋点
                    val event = mutableMapOf<String, Any>()
                    // The event nests the properties under info, e.g. {info={channelId=abc}}, and
                    // a missing channel id is sent as an empty string.
                    val eventProperty = mutableMapOf<String, String>()
                    eventProperty["channelId"] = data.info.channelId ?: ""
                    event["info"] = eventProperty
                    //埋点
                    registerSuperProperties(event)
                    // This event is logged as soon as the message arrives; PunchDialogListener
                    // logs a second event when the report dialog appears.
                    EventTracker.logEvent(AnalyticsEvent(fragment.requireActivity(), "PunchPointH5", event))
                    //打卡开始时间
                    val lastClickTime = System.currentTimeMillis()
                    // The callback and the show listener of either dialog get the same start time.
                    // An explicit true shows the puzzle dialog; false or null shows the report
                    // dialog.
                    if (data.info.gxRecord == true) {
                        //国信签到 （验证码）
                        val builder = BlockPuzzleDialog.Builder(fragment.requireActivity())
                        builder.setSubtitle(fragment.getString(R.string.brow_gx_live_dialog_title))
                        builder.setEnabled(true)
                        builder.callback = RandomPunchSkipListener(lastClickTime, this, data.info)
                        builder.setOnShowListener(DialogShowListener(lastClickTime, this, data.info))
                        builder.show()
                        // The builder is kept on the fragment after showing, as the report builder
                        // is below, so fragment code can reach the open dialog.
                        fragment.blockPuzzleDialog = builder
                    } else {
                        val builder = RandomReportDialog.Builder(fragment.requireActivity())
                        // A punchType of 0 picks the first title; any other value, including null,
                        // picks the second.
                        if (data.info.punchType != null && data.info.punchType == 0) {
                            builder.setTitle("请专注学习")
                        } else {
                            builder.setTitle("监管人员抽查")
                        }
                        builder.resultCallback = RandomPunchConfirmListener(lastClickTime, this, data.info)
                        builder.setOnShowListener(PunchDialogListener(lastClickTime, this, data.info))
                        builder.show()
                        fragment.onDemandDialog = builder
                    }
                }
                "train://module/gx_learning_time_range" -> {
                    //国信学习时段
                    if (data.info == null) return
                    var messageDialog = fragment.messageDialog
                    // A dialog is shown only when none is stored or the stored one is no longer
                    // showing, so repeated messages do not stack these dialogs.
                    if (messageDialog == null || !messageDialog.isShowing()) {
                        messageDialog = fragment.showMessageDialog(data.info.title, data.info.content, data.info.finish)
                        fragment.messageDialog = messageDialog
                    }
                }
                "train://module/gx_restart_learning" -> {
                    //重新学习 弹窗
                    val builder = MessageDialog.Builder(fragment.requireActivity())
                    builder.setMessage(R.string.brow_again_learning)
                    builder.setConfirmText(R.string.sdk_ok_i_know)
                    builder.setCancelText("")
                    builder.setListener(DialogExitListener(this))
                    builder.show()
                }
                "train://module/learning_plan_end" -> {
                    //学习计划结束
                    if (fragment.isSubmitting) return
                    // While the fragment is submitting, this message is dropped, not queued.
                    val builder = MessageDialog.Builder(fragment.requireActivity())
                    builder.setMessage(R.string.brow_learning_plan_end)
                    builder.setConfirmText(R.string.sdk_i_know)
                    builder.setCancelText("")
                    builder.setOnShowListener(DialogRefreshListener(this))
                    builder.show()
                }
                "ehr://module/preview/files" -> {
                    //多个附件中指定附件显示
                    if (data.info == null) return
                    // The index must be below the list size; with 3 files, an index of 3 or more
                    // shows nothing.
                    if (data.info.list != null && data.info.list.size > data.info.index) {
                        val dataBean = data.info.list[data.info.index]
                        AttachmentReaderActivity.start(fragment.requireActivity(), "${dataBean.url}", dataBean.filename, dataBean.filename_ext)
                    }
                }
                "ehr://module/preview/single/files" -> {
                    //单个附件显示
                    if (data.info == null) return
                    // The extension check ignores case, so JPG or Gif opens the picture preview.
                    // Any other extension, or none, opens the attachment reader.
                    if ("png".equals(data.info.filename_ext, ignoreCase = true) || "jpg".equals(data.info.filename_ext, ignoreCase = true)
                            || "jpeg".equals(data.info.filename_ext, ignoreCase = true) || "gif".equals(data.info.filename_ext, ignoreCase = true)) {
                        //图片
                        val pictures = ArrayList<String>()
                        pictures.add(data.info.url ?: "")
                        // The preview screen reads its data from KeyValueStore: index 0 and the
                        // one-item url list as JSON, both stored before navigation starts.
                        KeyValueStore.put("pub_picture_index", 0)
                        KeyValueStore.put("pub_picture_datas", fragment.requireActivity().obtainAppComponentFromContext().getNavigator().toJson(pictures))
                        ARouter.getInstance().build("/public/PicturePreviewActivity").navigation()
                    } else {
                        AttachmentReaderActivity.start(fragment.requireActivity(), "${data.info.url}", data.info.filename, data.info.filename_ext)
                    }
                }
            }
        }
    }
}
