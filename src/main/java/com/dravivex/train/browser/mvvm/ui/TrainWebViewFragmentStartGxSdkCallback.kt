/*
 * Handles the result of an external verification step started from TrainWebViewFragment. Every
 * attempt is logged first. A nonzero state or a missing authId ends with a failure toast.
 * Otherwise the auth result is saved when gxUserInfoBean.authResult is false, or the course detail
 * opens directly when it is true.
 */
package com.dravivex.train.browser.mvvm.ui

import android.text.TextUtils
import com.dravivex.train.KeyValueStore
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.hjq.toast.ToastUtils

class TrainWebViewFragmentStartGxSdkCallback(
    val fragment: TrainWebViewFragment,
    val gxUserInfoBean: GxUserInfoBean,
    val courseId: String?,
    val learningPlanId: String?,
    val courseType: Int,
    val tabSource: Int,
    val curriculumType: String?
) : (Int, String?, String?) -> Unit {
    override fun invoke(
        state: Int,
        orderNo: String?,
        authId: String?
    ) {
        // The log call comes before the success check, so failed attempts are recorded too; state
        // == 0 is passed as the success flag.
        fragment.viewModel?.gxLogCollect(
            gxUserInfoBean.name,
            KeyValueStore.getString("user_mobile"),
            DateTimeUtil.formatTime(DateTimeUtil.DATE, System.currentTimeMillis()),
            state == 0,
            orderNo.orEmpty(),
            authId.orEmpty(),
            gxUserInfoBean.gxCourseCode
        )?.observe(fragment, IgnoreResultObserver)

        // Success needs both state 0 and a non-empty authId; for example, state 0 with an empty
        // authId still fails.
        if (state != 0 || TextUtils.isEmpty(authId)) {
            ToastUtils.show("认证失败")
            return
        }

        if (!gxUserInfoBean.authResult){
            // The save outcome is handled by a ResourceObserver built with this callback, so
            // course context stays available after saving.
            fragment.viewModel?.saveGxAuthResult(
                courseId.orEmpty(),
                learningPlanId.orEmpty(),
                authId.orEmpty(),1)?.observe(fragment, ResourceObserver(this))
        }else{
            fragment.openCourseDetail(
                courseId,
                courseType,
                tabSource,
                learningPlanId,
                curriculumType,
                true,
                gxUserInfoBean.gxCourseCode
            )
        }
    }
}
