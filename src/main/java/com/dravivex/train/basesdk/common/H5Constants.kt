/*
 * Builds URLs for H5 web pages by joining a page path and query parameters as plain strings; some
 * of them read the stored access token from KeyValueStore. Most build methods return paths
 * relative to h5Url, while buildH5Url and buildWifiHelpUrl prepend it. The add helpers each append
 * one parameter to an existing URL. They choose "&" if the URL already contains "?" and "?"
 * otherwise, so they can be chained in any order.
 */
package com.dravivex.train.basesdk.common

import com.dravivex.train.KeyValueStore
import com.dravivex.train.basesdk.util.h5Url
import com.google.gson.Gson
import java.net.URLEncoder
import kotlin.annotation.AnnotationRetention
import kotlin.text.contains

object H5Constants {

    /**
     * SOURCE retention means the annotation is dropped at compile time and cannot be read by
     * reflection.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class PageType

    /**
     * 考试入口
     */
    fun buildExamEntranceUrl( paperId: String?, tokenUUID: String, channelId:String, matchCondition:String,examId:String,makeupExam:String, examStartTime:Long, examEndTime:Long, tip:String, paperSource: String?): String {
        // Values are joined as they are, without URL encoding; a null paperId or paperSource
        // becomes the text "null" through Kotlin string templating.
        return "browser/static-examine-entrance.html" + "?accesstoken=" + KeyValueStore.getString("accessToken") + "&paperId=" + paperId + "&token=" + tokenUUID +  "&paperSource=" + paperSource+ "&examBatch=" +channelId+ "&matchCondition=" +matchCondition+
                "&examId=" +examId+"&makeupExam=" +makeupExam+"&examStartTime=" +examStartTime+"&examEndTime=" +examEndTime+"&tip=" +tip + "&appClient=" +"android"
    }

    /**
     * 考试成功页
     */
    fun buildExamSuccessUrl( paperId: String?, tokenUUID: String, channelId:String, matchCondition:String,examId:String,makeupExam:String, examStartTime:Long, examEndTime:Long, tip:String, paperSource: String?): String {
        // Takes the same parameters, in the same order, as buildExamEntranceUrl and differs only
        // in the page path.
        return "browser/static-examine-success.html" + "?accesstoken=" + KeyValueStore.getString("accessToken") + "&paperId=" + paperId + "&token=" + tokenUUID + "&paperSource=" + paperSource+ "&examBatch=" +channelId+ "&matchCondition=" +matchCondition+
                "&examId=" +examId+"&makeupExam=" +makeupExam+"&examStartTime=" +examStartTime+"&examEndTime=" +examEndTime+"&tip=" +tip+ "&appClient=" +"android"
    }

    fun buildH5Url(path: String): String {
        return h5Url + path
    }

    fun buildLearnPlanDetailUrl(learnPlanDetail: String): String {
        // The token sits after the "#/" route, so it belongs to the hash fragment rather than to
        // the server query.
        return "browser/static-training-h5.html#/learn-plan-detail/" + learnPlanDetail + "/courses?accesstoken=" + KeyValueStore.getString("accessToken")
    }

    fun buildLiveDetailUrl(channelId: String): String {
        return "browser/static-training-live.html?channelId=" + channelId + "&currentIndex=0&base=1"
    }

    /**
     * 新手WIFI 帮助H5
     */
    fun buildWifiHelpUrl(code: String): String {
        return h5Url + "browser/static-new-wifi-help.html?code=" + code
    }


    fun buildTrainPlanDetailUrl(trainPlanDetail: String): String {
        return "browser/static-training-h5.html#/train-plan-detail/" + trainPlanDetail + "/schedule?accesstoken=" + KeyValueStore.getString("accessToken")
    }

    /**
     * 新增统计参数
     */
    fun addAnalyticsParam( url: String, session_id:String): String {
        val map = mutableMapOf<String, Any>()
        map.put("session_id", session_id)
        map.put("type", 1)
        // Gson writes the map in insertion order, giving for session "abc" the JSON
        // {"session_id":"abc","type":1}, which is then percent-encoded as one value.
        val json =   URLEncoder.encode(Gson().toJson(map), "utf-8")
        // Any "?" counts, including one inside a hash route such as ".../courses?accesstoken=...",
        // and in that case "&" is used.
        return if (url.contains("?")) {
            url + "&" + "statistics" + "=" + json
        } else {
            url + "?" + "statistics" + "=" + json
        }
    }
    /**
     * 通用参数 base = 1
     */
    fun addBaseParam(url: String): String {
        return if (url.contains("?")) {
            // The current time in milliseconds as n makes each generated URL differ; for example,
            // "a.html" becomes "a.html?base=1&n=1700000000000".
            url + "&" + "base=1" + "&n=" +  System.currentTimeMillis()
        } else {
            url + "?" + "base=1" + "&n=" +System.currentTimeMillis()
        }
    }
    /**
     * 添加 gxCourseCode 参数
     * @param url 目标URL
     */

    fun addGxCourseCode(url: String, gxCourseCode: String): String {
        return if (url.contains("?")) {
            url + "&" + "gxCourseCode" + "=" + gxCourseCode
        } else {
            url + "?" + "gxCourseCode" + "=" + gxCourseCode
        }
    }

    /**
     * 添加 accessToken 参数
     * @param url 目标URL
     */
    fun addAccessToken(url: String): String {
       return  if (url.contains("?")) {
            // The token is read fresh on each call, so the URL reflects the value stored at that
            // moment.
            url + "&" + "accesstoken" + "=" + KeyValueStore.getString("accessToken")
        } else {
            url + "?" + "accesstoken" + "=" + KeyValueStore.getString("accessToken")
        }
    }
}
