/*
 * Drives the fragment held by a TrainWebViewFragmentStartGxSdkCallback from each Resource state.
 * Loading shows the default spinner, success hides it and opens the course detail, and error hides
 * it.
 */
package com.dravivex.train.browser.mvvm.ui

import androidx.lifecycle.Observer
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.ResultDataBean
import com.dravivex.train.basesdk.http.exception.ApiException

/**
 * gx requestSdk 返回结果
 */
internal class ResourceObserver(private val action: TrainWebViewFragmentStartGxSdkCallback) : Observer<Resource<ResultDataBean<Boolean>>> {

    /**
     * The three checks are separate ifs, so a value that reports more than one state runs each
     * matching branch in order.
     */
    override fun onChanged(value: Resource<ResultDataBean<Boolean>>) {
        if (value.isLoading) {
            action.fragment.showDefaultLoading()
        }
        if (value.isSuccess) {
            val dataBean = value.dataOrDefault(null)
            action.fragment.hideLoading()
            // Opens the detail with the course fields saved on the callback, passing true and the
            // user's gxCourseCode.
            action.fragment.openCourseDetail(action.courseId, action.courseType, action.tabSource, action.learningPlanId, action.curriculumType, true, action.gxUserInfoBean.gxCourseCode)
        }
        if (value.isError) {
            val error = value.error
            action.fragment.hideLoading()
            // Only ApiException errors show a toast; other errors just end the loading.
            if (error is ApiException) {
                action.fragment.showToast(error.displayMessage)
            }
        }
    }

}
