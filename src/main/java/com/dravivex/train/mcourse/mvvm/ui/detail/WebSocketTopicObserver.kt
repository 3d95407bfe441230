/*
 * Turns a successful topic result into a live WebSocket subscription, bound to the activity's
 * lifecycle through trainAutoDispose. Each non-empty text message is URL-decoded and parsed into
 * WebSocketContentBean on Dispatchers.IO, then handled on the main thread only while the activity
 * is still alive. The message's action picks a branch: a punch dialog, or a MessageDialog whose
 * button, dismiss and cancel handling is delegated to CourseDetailListActivity helper classes that
 * receive this observer and the message data. Three of these dialogs are stored back into the
 * activity after being shown, so a later message with the same action can check isShowing and
 * avoid stacking a second dialog.
 */
package com.dravivex.train.mcourse.mvvm.ui.detail

import android.text.TextUtils
import com.eltafen.train.common.websocket.RxWebSocket
import com.eltafen.train.common.websocket.WebSocketInfo
import com.eltafen.train.common.websocket.WebSocketSubscriber2
import com.dravivex.train.Logger
import com.dravivex.train.Resource
import com.dravivex.train.ResultObserver
import java.net.URLDecoder
import com.dravivex.train.basesdk.util.getSocketHostUrl
import com.dravivex.train.basesdk.util.trainAutoDispose
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.CourseWebSocketTopicBean
import com.dravivex.train.mcourse.mvvm.model.entity.WebSocketContentBean
import com.dravivex.train.mcourse.mvvm.model.entity.WebSocketDataBean
import com.dravivex.train.mcourse.mvvm.model.entity.WebSocketMessageBean
import com.dravivex.train.mcourse.play.video.TrainVideoPlayer
import com.dravivex.train.obtainAppComponentFromContext
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.WebSocket
import okio.ByteString

/**
 * @description WebSocketTopic观察者
 */
class WebSocketTopicObserver<T> constructor(val activity: CourseDetailListActivity) :
    ResultObserver<Resource<CourseWebSocketTopicBean>> {
    /**
     * Only a successful resource with non-null data opens a socket; failures are ignored. Each
     * successful call subscribes to a new socket, so delivering the same success twice gives two
     * subscriptions.
     */
    override fun onChanged(it: Resource<CourseWebSocketTopicBean>) {
        if (it.isSuccess) {
            val bean = it.dataOrDefault(null) ?: return
            // The topic is prefixed with "ws/" and then made into a full URL by getSocketHostUrl.
            // For example, a topic of "abc" becomes "ws/abc" before the host is added.
            var observable: Observable<WebSocketInfo> =
                RxWebSocket.get(("ws/" + bean?.onlineTopic).getSocketHostUrl());

            //设置要取消绑定的域，保证网络请求时与Activity或Fragment同命
            observable.trainAutoDispose(activity)
                .subscribe(object : WebSocketSubscriber2<WebSocketMessageBean?>() {
                    // Messages with a null entity or empty text are dropped here, before any
                    // coroutine is started.
                    override fun onMessage(entity: WebSocketMessageBean?) {
                        if (entity != null && !TextUtils.isEmpty(entity.text)) {
                            // GlobalScope is not tied to the activity, so this coroutine can
                            // outlive it; the isFinishing/isDestroyed check on the main thread
                            // guards the UI work that follows.
                            GlobalScope.launch(Dispatchers.IO) {
                                // Cannot be null here, because TextUtils.isEmpty returned false
                                // for it above.
                                val text = entity.text!!
                                // Malformed percent-escapes make URLDecoder throw, and the message
                                // is then dropped without logging. For example, "a+b%3D1" decodes
                                // to "a b=1".
                                val textString = try {
                                    URLDecoder.decode(text, "UTF-8")
                                } catch (e: Exception) {
                                    return@launch
                                }
                                Logger.d("WebSocket data：${textString}")
                                // The object returned by getNavigator() is used here as the JSON
                                // parser for the decoded text.
                                val gson = activity.obtainAppComponentFromContext().getNavigator()
                                // Both a parse exception and a null parse result end the coroutine
                                // through the elvis return.
                                val contentBean = try {
                                    gson.fromJson(textString, WebSocketContentBean::class.java)
                                } catch (e: Exception) {
                                    null
                                } ?: return@launch
                                // Dialogs and view lookups need the main thread, and a finishing
                                // or destroyed activity cannot host a new dialog, so such messages
                                // are discarded.
                                withContext(Dispatchers.Main) {
                                    if (activity.isFinishing || activity.isDestroyed) {
                                        return@withContext
                                    }
                                    // The action name is compared case-insensitively, but value
                                    // must equal "true" exactly.
                                    if ("punchTheClock".equals(contentBean.action, true)
                                        && "true" == contentBean.value
                                    ) {
                                        // Face checking stays false unless data is present and
                                        // carries a non-null hasFace.
                                        var watchFace = false
                                        val data = contentBean.data
                                        if (null != data) {
                                            val hasFace = data?.hasFace
                                            if (null != hasFace) {
                                                watchFace = hasFace
                                            }
                                        }

                                        val showHoliday = CourseDetailListActivity.isGxRecord(activity)
                                        // punchType is 1 unless data carries its own value. For
                                        // example, data with punchType 3 passes 3, and a message
                                        // without data passes 1.
                                        var punchType: Int = 1
                                        if (null != data) {
                                            val type: Int? = data?.punchType
                                            if (null != type) {
                                                punchType = type
                                            }
                                        }
                                        CourseDetailListActivity.showRandomPunchDialog(
                                            activity,
                                            -1,
                                            watchFace,
                                            showHoliday,
                                            punchType
                                        )
                                    } else if ("learning_relearning_remind".equals(
                                            contentBean.action,
                                            true
                                        )
                                    ) {
                                        // The relearning reminder is not stored in the activity,
                                        // so each such message shows another dialog even if one is
                                        // already open.
                                        val data = contentBean.data
                                        val builder = MessageDialog.Builder(activity)
                                        builder.setTitle(data?.title ?: "")
                                        // When content is null, the course_again_learning string
                                        // resource is used as the message.
                                        builder.setMessage(
                                            data?.content ?: builder.getString(
                                                com.dravivex.train.mcourse.R.string.course_again_learning
                                            )
                                        )
                                        builder.setConfirmText(R.string.sdk_ok_i_know)
                                        builder.setCancelText("")
                                        // Confirm goes to RestartOnConfirm and dismissal to
                                        // ShowLoadingOnConfirmG; both receive this observer and
                                        // the message data.
                                        builder.setListener(CourseDetailListActivity.RestartOnConfirm(this@WebSocketTopicObserver, data))
                                        builder.setOnDismissListener(
                                            CourseDetailListActivity.ShowLoadingOnConfirmG(
                                                this@WebSocketTopicObserver,
                                                data
                                            )
                                        )
                                        builder.show()
                                    } else if ("learning_length_ceiling_remind".equals(
                                            contentBean.action,
                                            true
                                        )
                                    ) {
                                        //已经弹了对话框
                                        val builder: BaseDialog.Builder<*>? =
                                            CourseDetailListActivity.getAbnormalDialogBuilder(activity)
                                        // While a stored abnormal dialog is still showing, no new
                                        // dialog is built; the only effect is showLoading, and
                                        // only when the current player reports state 2.
                                        if (builder != null && builder.isShowing()) {
                                            // The declared non-null type makes this throw if no
                                            // courseVideo view is found.
                                            val player: TrainVideoPlayer =
                                                activity.findViewById<TrainVideoPlayer>(R.id.courseVideo)
                                            val currentPlayer: GSYVideoView =
                                                player.getCurrentPlayer()
                                            if (currentPlayer.getCurrentState() == 2) {
                                                activity.showLoading()
                                            }
                                        } else {
                                            val data: WebSocketDataBean? = contentBean.data
                                            val builder2 = MessageDialog.Builder(activity)
                                            builder2.setTitle(data?.title ?: "")
                                            builder2.setMessage(data?.content ?: "")

                                            // Button labels depend on study time when
                                            // currentStudyTimeLength is present, and a missing
                                            // total counts as 0. For example, cur 3600 with total
                                            // 3600 gives only the sdk_ok_not_learn confirm, while
                                            // cur 1800 with total 3600 gives continue-learning and
                                            // have-a-rest buttons.
                                            if (data?.currentStudyTimeLength != null) {
                                                val cur: Int = data?.currentStudyTimeLength ?: 0
                                                val total: Int = data?.sumStudyTimeLength ?: 0
                                                if (cur >= total) {
                                                    builder2.setCancelText("")
                                                    builder2.setConfirmText(com.dravivex.train.mcourse.R.string.sdk_ok_not_learn)
                                                } else {
                                                    builder2.setCancelText(com.dravivex.train.mcourse.R.string.sdk_continue_learn)
                                                    builder2.setConfirmText(com.dravivex.train.mcourse.R.string.sdk_ok_have_rest)
                                                }
                                            } else {
                                                // Without a current study length, the labels match
                                                // the under-limit case.
                                                builder2.setCancelText(com.dravivex.train.mcourse.R.string.sdk_continue_learn)
                                                builder2.setConfirmText(com.dravivex.train.mcourse.R.string.sdk_ok_have_rest)
                                            }

                                            // Button presses go to LoadingDialogListener and
                                            // dismissal to ExitRequestedOnConfirm, each built from
                                            // this observer and the message data.
                                            builder2.setListener(
                                                CourseDetailListActivity.LoadingDialogListener(
                                                    this@WebSocketTopicObserver,
                                                    data
                                                )
                                            )
                                            builder2.setOnDismissListener(
                                                CourseDetailListActivity.ExitRequestedOnConfirm(
                                                    this@WebSocketTopicObserver,
                                                    data
                                                )
                                            )
                                            // A cancel listener is added on top of the dismiss
                                            // listener, so cancelling runs
                                            // ClearAbnormalBuilderOnCancel as well.
                                            builder2.addOnCancelListener(
                                                CourseDetailListActivity.ClearAbnormalBuilderOnCancel(
                                                    this@WebSocketTopicObserver,
                                                    data
                                                )
                                            )
                                            // The builder is stored only after show(), so the next
                                            // ceiling message sees isShowing true and takes the
                                            // showLoading path above.
                                            builder2.show()

                                            // 设置对话框到构造器
                                            CourseDetailListActivity.setAbnormalDialogBuilder(activity, builder2)
                                        }
                                    } else if ("learning_plan_over_remind".equals(
                                            contentBean.action,
                                            true
                                        )
                                    ) {
                                        val data = contentBean.data
                                        val builder = MessageDialog.Builder(activity)
                                        builder.setTitle(data?.title ?: "")
                                        builder.setMessage(data?.content ?: "")
                                        builder.setConfirmText(R.string.sdk_ok_i_know)
                                        builder.setCancelText("")
                                        builder.setOnDismissListener(
                                            CourseDetailListActivity.ShowLoadingOnConfirmH(
                                                this@WebSocketTopicObserver,
                                                data
                                            )
                                        )
                                        builder.show()
                                    } else if ("learning_mutual_exclusion_remind".equals(
                                            contentBean.action,
                                            true
                                        )
                                    ) {
                                        val data = contentBean.data
                                        // The force-exit dialog is skipped when equipmentName is
                                        // exactly "APP". A null data also enters this branch,
                                        // because null differs from "APP".
                                        if ("APP" != data?.equipmentName) {
                                            val builder: BaseDialog.Builder<*>? =
                                                CourseDetailListActivity.getForceExitDialogBuilder(activity)
                                            // An already-showing force-exit dialog suppresses this
                                            // message entirely.
                                            if (builder != null && builder.isShowing()) {
                                                return@withContext
                                            }
                                            val builder2 = MessageDialog.Builder(activity)
                                            builder2.setTitle(data?.title ?: "")
                                            builder2.setMessage(data?.content ?: "")
                                            builder2.setConfirmText(R.string.sdk_i_know)
                                            // Dismissal runs ShowLoadingOnConfirmE, while confirm
                                            // runs ExitOnConfirm.
                                            builder2.setOnDismissListener(
                                                CourseDetailListActivity.ShowLoadingOnConfirmE(
                                                    this@WebSocketTopicObserver,
                                                    data
                                                )
                                            )
                                            builder2.setListener(
                                                CourseDetailListActivity.ExitOnConfirm(
                                                    this@WebSocketTopicObserver,
                                                    data
                                                )
                                            )
                                            builder2.setCancelText("")
                                            // Showing before storing means the stored builder is
                                            // the visible one, and the isShowing check above
                                            // relies on that.
                                            builder2.show()
                                            // 设置对话框到构造器
                                            CourseDetailListActivity.setForceExitDialogBuilder(activity, builder2)
                                        }
                                    } else if ("gx_maintain".equals(contentBean.action, true)) {
                                        // The notice dialog is checked before data is read, so any
                                        // gx_maintain message is ignored while one is showing,
                                        // whatever its content.
                                        val builder: BaseDialog.Builder<*>? =
                                            CourseDetailListActivity.getNoticeDialogBuilder(activity)
                                        if (builder != null && builder.isShowing()) {
                                            return@withContext
                                        }
                                        val data = contentBean.data
                                        val builder2 = MessageDialog.Builder(activity)
                                        builder2.setTitle(data?.title ?: "")
                                        builder2.setMessage(data?.content ?: "")
                                        builder2.setConfirmText(R.string.sdk_i_know)
                                        builder2.setOnDismissListener(
                                            CourseDetailListActivity.ShowLoadingOnConfirmJ(
                                                this@WebSocketTopicObserver,
                                                data
                                            )
                                        )
                                        // Confirm goes to NavigateToMainOnConfirm, and dismissal
                                        // to ShowLoadingOnConfirmJ.
                                        builder2.setListener(CourseDetailListActivity.NavigateToMainOnConfirm(this@WebSocketTopicObserver, data))
                                        builder2.setCancelText("")
                                        builder2.show()
                                        // 设置对话框到构造器
                                        CourseDetailListActivity.setNoticeDialogBuilder(activity, builder2)
                                    }
                                }
                            }
                        }
                    }

                    override fun onOpen(webSocket: WebSocket) {
                        // The opened socket is handed to the activity through setWebSocket before
                        // logging.
                        CourseDetailListActivity.setWebSocket(activity, webSocket)
                        Logger.d(" WebSocket:onOpen")
                    }

                    // Binary frames are ignored; only text messages that arrive as
                    // WebSocketMessageBean are handled.
                    override fun onMessage(bytes: ByteString) {}
                    // Reconnect and close events are only logged here; this observer keeps no
                    // state of its own.
                    override fun onReconnect() {
                        Logger.d(" WebSocket:重连:")
                    }

                    override fun onClose() {
                        Logger.d(" WebSocket:onClose:")
                    }
                })
        }
    }
}
