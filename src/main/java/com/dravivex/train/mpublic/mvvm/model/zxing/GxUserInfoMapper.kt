/*
 * Completes a scanned QR result as an RxJava map step: copies the course and plan ids onto the
 * fetched user info, attaches that info, and extends app_target.
 */
package com.dravivex.train.mpublic.mvvm.model.zxing

import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.mpublic.mvvm.model.entity.QrCodeInfoBean
import io.reactivex.rxjava3.functions.Function

class GxUserInfoMapper(private val courseId: String?, private val planId: String?, private val qrCodeInfo: QrCodeInfoBean) : Function<GxUserInfoBean, QrCodeInfoBean> {
    override fun apply(gxUserInfo: GxUserInfoBean): QrCodeInfoBean {
        gxUserInfo.courseId = courseId ?: ""
        gxUserInfo.planId = planId ?: ""
        qrCodeInfo.gxUserInfoBean = gxUserInfo
        // app_target must be non-null here or the !! throws, and a null gxCourseCode is passed as
        // an empty string.
        qrCodeInfo.app_target = H5Constants.addGxCourseCode(qrCodeInfo.app_target!!, gxUserInfo.gxCourseCode ?: "")
        return qrCodeInfo
    }
}
