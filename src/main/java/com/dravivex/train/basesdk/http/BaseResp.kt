/*
 * Generic envelope pairing a nullable payload, data, of type T with mutable status fields that all
 * have defaults.
 */
package com.dravivex.train.basesdk.http

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON keys errormsg and resultcode onto errorMsg and resultCode.
 */
data class BaseResp<T>(@SerializedName("errormsg") var errorMsg: String = "",
                       var errorId: String = "",
                       var msg: String = "",
                       var result: Boolean = false,
                       @SerializedName("resultcode") var resultCode: Int = 0,
                       var code: Int = 200,
                       var data: T? = null)
