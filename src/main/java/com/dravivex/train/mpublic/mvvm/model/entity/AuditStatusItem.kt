package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * desc:审核状态请求等数据结构
 */
data class AuditStatusItem(
    val version: String,
    val app_id: String
)
