package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * 百度认证回调数据
 *
 */
data class BaiduMatchFaceBean(
        val code: Int,
        val msg: String?,
        val success: Boolean?,
        val remark: String?,
        val orderNo: String?
)
