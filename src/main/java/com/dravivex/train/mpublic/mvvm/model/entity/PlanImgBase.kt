/*
 * Holds four non-null image strings for a plan: three sizes and a source.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class PlanImgBase(
    val big: String,
    val middle: String,
    val small: String,
    val src: String
)
