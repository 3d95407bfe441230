package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * desc:审核状态
 */
data class AuditStatusBean(

    val status: Int,
    val desc: String
)
