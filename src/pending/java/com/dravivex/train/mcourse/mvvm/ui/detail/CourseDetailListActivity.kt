package com.dravivex.train.mcourse.mvvm.ui.detail

import android.content.Intent
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.Function0
import com.dravivex.train.ResultObserver
import com.dravivex.train.Resource
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mcourse.mvvm.model.entity.WebSocketDataBean
import com.dravivex.train.mcourse.mvvm.ui.adapter.CourseImageAdapter

class CourseDetailListActivity {

    /**
     * Ignores the response.
     */
    object NoOpResultObserver : ResultObserver<Resource<BaseResp<Any>>> {
        /**
         * A null resource is accepted and ignored, the same as any other result.
         */
        override fun accept(it: Resource<BaseResp<Any>>?) {
        }

    }

    object DocAdapterFactory : Function0<CourseImageAdapter> {
        /**
         * Every call returns a new adapter with image display turned on, so callers never share an
         * adapter instance.
         */
        override fun invoke(): CourseImageAdapter {
            return CourseImageAdapter().apply { setShowImage(true) }
        }

    }

    class RestartOnConfirm(
        private val handler: WebSocketHandler,
        bean: WebSocketDataBean
    ) :
        DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            restartCurrentPage(handler.outer1.outer2.outer3.activity)
        }
    }

    class ExitOnConfirm(
        private val handler: WebSocketHandler,
        bean: WebSocketDataBean
    ) :
        DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            handler.outer1.outer2.outer3.activity.finish()
        }
    }

    class ExitRequestedOnConfirm(
        private val handler: WebSocketHandler,
        bean: WebSocketDataBean
    ) : BaseDialog.OnConfirmListener {
        override fun onConfirm(dialog: BaseDialog) {
            // The exit flag is set before the loading indicator is shown, so the flag is already
            // true while loading is visible.
            setExitRequested(handler.outer1.outer2.outer3.activity, true)
            handler.outer1.outer2.outer3.activity.showLoading()
        }
    }

    class ClearAbnormalBuilderOnCancel(
        private val handler: WebSocketHandler,
        bean: WebSocketDataBean
    ) : BaseDialog.OnCancelListener {
        /**
         * Cancelling clears the stored abnormal-state dialog builder, so the next abnormal event
         * has to build a new one.
         */
        override fun onCancel(dialog: BaseDialog) {
            setAbnormalDialogBuilder(handler.outer1.outer2.outer3.activity, null)
        }
    }

    class NavigateToMainOnConfirm(
        private val handler: WebSocketHandler,
        bean: WebSocketDataBean
    ) : DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            // Opens the main route with FLAG_ACTIVITY_NEW_TASK. This activity is not finished
            // here, so it stays in the back stack.
            ARouter.getInstance().build("/app/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(handler.outer1.outer2.outer3.activity)
        }
    }

    /**
     * Each button does something different: confirm closes the activity, while cancel only hides
     * the loading indicator and keeps the activity open.
     */
    class LoadingDialogListener(
        private val handler: WebSocketHandler,
        bean: WebSocketDataBean
    ) : DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            handler.outer1.outer2.outer3.activity.finish()
        }

        override fun onCancel(dialog: BaseDialog?) {
            handler.outer1.outer2.outer3.activity.hideLoading()
        }

    }

    class ShowLoadingOnConfirmG(
        private val handler: WebSocketHandler,
        bean: WebSocketDataBean
    ) :
        BaseDialog.OnConfirmListener {
        override fun onConfirm(dialog: BaseDialog) {
            handler.outer1.outer2.outer3.activity.showLoading()
        }

    }

    class ShowLoadingOnConfirmH(
        private val handler: WebSocketHandler,
        bean: WebSocketDataBean
    ) :
        BaseDialog.OnConfirmListener {
        override fun onConfirm(dialog: BaseDialog) {
            handler.outer1.outer2.outer3.activity.showLoading()
        }

    }

    class ShowLoadingOnConfirmE(
        private val handler: WebSocketHandler,
        bean: WebSocketDataBean
    ) :
        BaseDialog.OnConfirmListener {
        override fun onConfirm(dialog: BaseDialog) {
            handler.outer1.outer2.outer3.activity.showLoading()
        }

    }

    class ShowLoadingOnConfirmJ(
        private val handler: WebSocketHandler,
        bean: WebSocketDataBean
    ) :
        BaseDialog.OnConfirmListener {
        override fun onConfirm(dialog: BaseDialog) {
            handler.outer1.outer2.outer3.activity.showLoading()
        }

    }

}
