/*
 * Reacts to each state of a course-route request held in a Resource. While the request runs it
 * shows the fragment's loading indicator, and on error it hides the indicator and reports
 * ApiException messages. On success it either passes the route to handleCourseRoute, optionally
 * after a confirmation dialog, or requests GxUserInfo and starts startGxSdk with the result. Every
 * action goes through handler.fragment, which must be attached whenever requireActivity is called.
 */
package com.dravivex.train.browser.mvvm.ui

import androidx.lifecycle.Observer
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.CourseRouteBean
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.browser.R
import com.dravivex.train.browser.mvvm.model.entity.Info
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.hjq.toast.ToastUtils

/**
 * 处理课程路由结果与 GxUserInfo 回调，按需展示提示弹窗并继续后续流程。
 *
 * @property handler 当前 Fragment 的桥接对象。
 * @property info    课程路由请求携带的上下文信息。
 */
class CourseRouteObserver(
    private val handler: JsMessageHandler,
    private val info: Info,
) : Observer<Resource<CourseRouteBean>> {

    override fun onChanged(resource: Resource<CourseRouteBean>) {
        // Loading, success and error are checked by separate ifs, not else branches, so each check
        // runs on every emission.
        if (resource.isLoading()) {
            handler.fragment.showDefaultLoading()
        }
        if (resource.isSuccess()) {
            val routeBean = resource.dataOrDefault(null)!!
            // With needRoute true the loading indicator is hidden at once; otherwise it stays up
            // through the user-info request and is hidden only when that request succeeds or
            // fails.
            if (routeBean.needRoute) {
                handler.fragment.hideLoading()
                // Null and false needMsg both route at once; with the prompt, only confirm is
                // wired, so routing waits for the user to confirm.
                if (routeBean.needMsg == true) {
                    val dialog = MessageDialog.Builder(handler.fragment.requireActivity())
                        .setTitle(R.string.sdk_warm_prompt)
                        .setMessage(routeBean.routeMess ?: "")
                        .setConfirmText(R.string.sdk_immediately_learn)
                        .setCancelText(R.string.sdk_learn_later)
                        .setListener(object : DialogButtonListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                handler.fragment.handleCourseRoute(routeBean, info)
                            }
                        })
                    dialog.show()
                } else {
                    handler.fragment.handleCourseRoute(routeBean, info)
                }
            } else {
                // Null course and plan ids are sent as empty strings, and the resulting LiveData
                // is observed with the activity as lifecycle owner; a null viewModel skips the
                // request.
                handler.fragment.viewModel?.getGxUserInfo(info.courseId ?: "", info.learningPlanId ?: "", 1)
                    ?.observe(handler.fragment.requireActivity(), object : Observer<Resource<GxUserInfoBean>> {
                        override fun onChanged(res: Resource<GxUserInfoBean>?) {
                            // Null emissions and loading states fall through with no action.
                            if (res != null) {
                                if (res.isSuccess()) {
                                    val beanUserInfo = res.dataOrDefault(null)
                                    handler.fragment.hideLoading()
                                    handler.fragment.startGxSdk(
                                        beanUserInfo!!,
                                        info.courseId ?: "",
                                        info.courseType,
                                        info.tabSource,
                                        info.learningPlanId ?: "",
                                        info.curriculumType ?: "",
                                    )
                                }
                                if (res.isError()) {
                                    // The loading indicator is hidden and an ApiException's
                                    // message is shown as a toast.
                                    val userInfoError = res.error
                                    handler.fragment.hideLoading()
                                    if (userInfoError is ApiException) {
                                        ToastUtils.show(userInfoError.displayMessage)
                                    }
                                }
                            }
                        }
                    })
            }
        }
        if (resource.isError()) {
            val error = resource.error
            handler.fragment.hideLoading()
            // Errors that are not ApiException only hide the loading indicator.
            if (error is ApiException) {
                val apiException: ApiException = error
                // Code 999 shows the message in a prompt dialog with an empty cancel text; other
                // codes show it as a toast.
                if (apiException.code == 999) {
                    val dialog = MessageDialog.Builder(handler.fragment.requireActivity())
                        .setTitle(R.string.sdk_prompt)
                        .setMessage(apiException.displayMessage)
                        .setCancelText("")
                        .setConfirmText(R.string.sdk_ok_i_know)
                    dialog.show()
                } else {
                    ToastUtils.show(apiException.displayMessage)
                }
            }
        }
    }
}
