/*
 * Carries the outcome of a Qiniu SDK call: success flag, key, image type, response info, JSON body
 * and progress.
 */
package com.dravivex.train.basesdk.entity

import com.qiniu.android.http.ResponseInfo
import org.json.JSONObject

data class QiniuParams(val isSuccess: Boolean, val key: String?, val imageType: String?, val responseInfo: ResponseInfo?,
                       val res: JSONObject?,val progress: Int)
