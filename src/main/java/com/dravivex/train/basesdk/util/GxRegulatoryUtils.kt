/*
 * Runs the regulatory SDK's pre-training check for one user and course, then reports the outcome
 * both to a log and to the caller. It signs the request, initializes the SDK for the release or
 * the other environment, registers the user and starts the check. The listener logs a JSON record,
 * passes the code, message and token to result, and then releases the SDK.
 */
package com.dravivex.train.basesdk.util

import android.app.Activity
import com.dravivex.train.obtainAppComponentFromContext
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryListener
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager

/**
 * GuangXi_Regulatory_sdk Utils
 *
 */
object GxRegulatoryUtils {


    fun startGxSdk(
        activity: Activity,
        name: String,
        idCardNo: String,
        gxCourseCode: String,
        result: (Int, String, String) -> Unit
    ) {
        val signParam: RegulatorySignUtil.RegulatorySignParam = RegulatorySignUtil.sign()
        RegulatoryManager.getInstance()
            .initSdkWithEnvironment(activity, if (gxIsRelease()) 1 else 2, gxAppId)
        RegulatoryManager.getInstance().configUserInfo(2, name, idCardNo)
        RegulatoryManager.getInstance().checkBeforeTraining(activity, gxCourseCode, signParam.timestamp, signParam.nonce, signParam.sign, object : RegulatoryListener {
            // The SDK passes null for a message or token it never got.
            override fun callBack(code: Int, message: String?, token: String?) {
                val map = mutableMapOf<String, String>()
                map["token"] = token.orEmpty()
                map["name"] = name
                map["message"] = message.orEmpty()
                map["regulatoryCode"] = code.toString()
                map["gxCourseCode"] = gxCourseCode
                map["timestamp"] = signParam.timestamp
                LoganUtil.operationW(activity.obtainAppComponentFromContext().getNavigator().toJson(map))
                result(code, message.orEmpty(), token.orEmpty())
                // Release runs only after the caller's callback returns.
                RegulatoryManager.getInstance().release()
            }
        })
    }
}
