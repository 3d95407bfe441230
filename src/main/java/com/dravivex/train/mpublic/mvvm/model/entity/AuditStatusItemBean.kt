package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * 审核状态
 */
data class AuditStatusItemBean(
        val version:String,
        val app_id:String
)
