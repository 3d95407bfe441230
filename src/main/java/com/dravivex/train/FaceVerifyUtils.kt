/*
 * Bridges the face-verify SDK to the app's IScanFaceService contract. initFaceVerify turns the
 * integer mode into a FaceVerifyStatus.Mode, packs all inputs and fixed UI options into a Bundle
 * through buildArguments, and starts the SDK login. Only after a successful login does
 * startFaceSdk launch verification, whose outcome FaceVerifyResultListener turns into
 * ScanFaceCallback calls: onTokenReceived with sign, image and similarity on success, otherwise
 * onResult with the error code and reason, or with two nulls when no detail exists.
 */
package com.dravivex.train

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.commonservice.IScanFaceService
import com.dravivex.train.commonservice.IScanFaceService.ScanFaceCallback
import com.webank.facelight.contants.WbFaceError
import com.webank.facelight.contants.WbFaceVerifyResult
import com.webank.facelight.listerners.WbCloudFaceVeirfyLoginListner
import com.webank.facelight.listerners.WbCloudFaceVeirfyResultListener
import com.webank.facelight.tools.WbCloudFaceVerifySdk
import com.webank.facelight.ui.FaceVerifyStatus

/**
 * Registered under this router path so other modules can look the service up by path rather than
 * by class.
 */
@Route(path = "/public/ScanFaceVerifyUtils")
class FaceVerifyUtils : IScanFaceService{

    companion object {
        fun create() = FaceVerifyUtils()
    }

    /**
     * 组装必要参数
     */
    fun buildArguments(
        faceId: String, orderNo: String, openApiAppId: String, openApiNonce: String,
        openApiUserId: String, openApiSign: String, verifyMode: FaceVerifyStatus.Mode,
        compareMode: Int, keyLicence: String
    ): Bundle {
        val bundle = Bundle()
        //初始化传入阶段获取的信息
        val inputData = WbCloudFaceVerifySdk.InputData(
            faceId,
            orderNo,
            openApiAppId,
            "1.0.0",
            openApiNonce,
            openApiUserId,
            openApiSign,
            verifyMode,
            keyLicence
        )
        // Every option below goes into the same Bundle that initSdk receives; only inputData
        // carries per-request values, and the rest are fixed.
        bundle.putSerializable("inputData", inputData)

        //是否显示成功页面
        bundle.putBoolean("showSuccessPage", true)

        //是否显示失败页面
        bundle.putBoolean("showFailPage", true)
        //颜色风格
        bundle.putString("colorMode", "black")
        //是否上传录制的视频
        bundle.putBoolean("videoUpload", true)
        //闭眼检测配置
        bundle.putBoolean("enableCloseEyes", false)
        //是否播放语音提示
        bundle.putBoolean("playVoice", true)
        //照片比对的模式：idCard、sourceImage 或 none
        val compareType = when (compareMode) {
            // Maps compareMode to a comparison name; any value other than 1, 2 or 3, say 0, falls
            // back to sourceImage, the same as 2.
            1 -> "idCard"
            2 -> "sourceImage"
            3 -> "none"
            else -> "sourceImage"
        }
        bundle.putString("compareType", compareType)
        return bundle
    }

    /**
     * 实例化SDK
     */
    override fun initFaceVerify(
        context: Context, faceId: String, orderNo: String, openApiAppId: String, openApiNonce: String,
        openApiUserId: String, openApiSign: String, mode: Int, compareMode: Int,
        keyLicence: String, listener: ScanFaceCallback
    ) {
        listener.onCancel()
        // Unknown mode values such as 0 or 4 fall back to REFLECTION, the same as 1.
        val verifyMode = when (mode) {
            1 -> FaceVerifyStatus.Mode.REFLECTION
            2 -> FaceVerifyStatus.Mode.ACT
            3 -> FaceVerifyStatus.Mode.NUM
            else -> FaceVerifyStatus.Mode.REFLECTION
        }
        // Verification is not started here; it is launched only from onLoginSuccess once login
        // reports back.
        WbCloudFaceVerifySdk.getInstance().initSdk(
            context,
            buildArguments(
                faceId, orderNo, openApiAppId, openApiNonce, openApiUserId,
                openApiSign, verifyMode, compareMode, keyLicence
            ),
            object : WbCloudFaceVeirfyLoginListner {
                override fun onLoginSuccess() {
                    listener.onRetry()
                    startFaceSdk(context, orderNo, listener)
                }

                // A null error still produces a callback, with both fields null, so the caller
                // always hears back about the failure.
                override fun onLoginFailed(error: WbFaceError?) {
                    //登录失败
                    listener.onRetry()
                    if(error != null){
                        listener.onResult(error.code, error.reason)
                    }else{
                        listener.onResult(null, null)
                    }
                }
            })
    }

    private fun startFaceSdk(context: Context, orderNo: String, listener: ScanFaceCallback) {
        //启动刷脸SDK
        WbCloudFaceVerifySdk.getInstance().startWbFaceVeirifySdk(context,
            FaceVerifyResultListener(listener))
    }

    override fun init(context: Context?) {
        super.init(context)
    }

    /**
     * 刷脸结果信息回调
     */
    class FaceVerifyResultListener(private val listener: ScanFaceCallback) : WbCloudFaceVeirfyResultListener {
        /**
         * Every path ends in exactly one callback: a null result or a failed result without error
         * detail both arrive as onResult(null, null).
         */
        override fun onFinish(result: WbFaceVerifyResult?) {
            if (result != null) {
                if (result.isSuccess) {
                    listener.onTokenReceived(
                        result.sign,
                        result.userImageString, result.similarity
                    )
                } else {
                    val error = result.error
                    if (error != null) {
                        listener.onResult(error.code, error.reason)
                    } else {
                        listener.onResult(null, null)
                    }
                }
            } else {
                listener.onResult(null, null)
            }
        }

    }


}
