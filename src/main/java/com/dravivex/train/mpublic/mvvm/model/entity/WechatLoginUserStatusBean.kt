/*
 * Gson fills this immutable holder from a JSON object; every property is nullable and defaults to
 * null, so any key missing from the JSON stays null, and @SerializedName maps snake_case keys.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

import com.google.gson.annotations.SerializedName

data class WechatLoginUserStatusBean(
        @SerializedName("person_info")
        val personInfo: PersonInfoBean? = null,
        val mobile: String? = null,
        val unionid: String? = null,
        @SerializedName("emp_id")
        val emp_id: String? = null,
        @SerializedName("is_guest")
        val isGuest: Boolean? = null,
        @SerializedName("is_binding")
        val isBinding: Boolean? = null,
        @SerializedName("company_list")
        val companyList: List<CompanyListBean>? = null
)
