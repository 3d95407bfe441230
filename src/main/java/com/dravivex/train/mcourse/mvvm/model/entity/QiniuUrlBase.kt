/*
 * Groups four non-null strings: big, middle, small and src, where only small can be reassigned.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

data class QiniuUrlBase(
    val big: String,
    val middle: String,
    var small: String,
    val src: String
)
