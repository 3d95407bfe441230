/*
 * Holds one learning statistic, all optional: count (default zero), text and type.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class LearnInfoBean(
        val count: Int? = 0,
        val text: String? = null,
        val type: Int? = null
)
