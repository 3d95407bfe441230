package com.dravivex.train.basesdk.http

/**
 * @description：分页实体对象
 */
data class PageResp<T>(val courseTotalNum: Int = 0,
                       val p: Int = 1,
                       val sincetime: Long = 0L,
                       val total_count: Int = 0,
                       val totalpage: Int = 0,
                       var isSearch: Boolean = false,
                       var objects: T? = null)
