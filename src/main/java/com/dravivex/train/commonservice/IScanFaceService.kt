/*
 * Routed face-verification service. initFaceVerify takes the session parameters and a
 * ScanFaceCallback, which reports a received token, a final result, a cancel or a retry request.
 * init is an empty default.
 */
package com.dravivex.train.commonservice

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface IScanFaceService : IProvider {

    interface ScanFaceCallback {
        fun onTokenReceived(faceToken: String?, token: String?, faceId: String?)
        fun onResult(authId: String?, orderNo: String?)
        fun onCancel()
        fun onRetry()
    }

    fun initFaceVerify(
        context: Context, faceId: String, orderNo: String, openApiAppId: String, openApiNonce: String,
        openApiUserId: String, openApiSign: String, mode: Int, compareMode: Int,
        keyLicence: String, listener: ScanFaceCallback
    )

    override fun init(context: Context?) {
    }
}
