/*
 * Routes URLs to ARouter screens. Sign-in links open the clock-in activity, with the id query
 * parameter passed as trainPlanId. Links under h5Url or the listed H5 hosts open the browser
 * activity, and any other URL is ignored.
 */
package com.dravivex.train.basesdk.util

import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter

object TrainRoute {

    const val URL_TRAIN_EXAM_IN = "ehr://plan/exam"
    const val URL_TRAIN_SIGN_IN = "ehr://plan/sign-in"

    /**
     * 培训计划详情
     */
    const val URL_TRAN_PLAN_DETAIL = "train-plan-detail"

    const val URL_TRAINING_LIVE = "static-training-live"

    fun navigation(url: String) {
        navigation(null, url)
    }

    fun navigation(activity: AppCompatActivity?, url: String) {
        if (url.contains(URL_TRAIN_SIGN_IN)) {
            val paramsMap = getParameter(url)
            val id = paramsMap["id"]
            // If id is missing, the template turns null into the string "null".
            ARouter.getInstance().build("/course/ClockInActivity").withString("trainPlanId", "$id").navigation(activity)
        } else if (url.startsWith(h5Url) || url.startsWith("https://h5-dev.hr-portal.example/") || url.startsWith("https://h5-test.hr-portal.example/") || url.startsWith("https://h5.hr-portal.example/")) {
            // This branch ignores the activity argument and navigates without it.
            ARouter.getInstance().build("/browser/BrowserActivity").withString("url", url).navigation()
        }
    }


    fun getParameter(url: String): Map<String, String> {
        val urlArr = url.split("?")
        val paramsMap = mutableMapOf<String, String>()
        if (urlArr.size > 1) {
            val paramsArr = urlArr[1].split("&")
            if (!paramsArr.isNullOrEmpty()) {
                paramsArr.forEach {
                    val childParamsArr = it.split("=")
                    if (childParamsArr.size == 2) {
                        paramsMap[childParamsArr[0]] = childParamsArr[1]

                    }
                }
            }
        }
        return paramsMap
    }

}
