/*
 * Holds four non-null strings, big, middle, small and src, compared by value.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class CourseUrlBase(

    val big: String,
    val middle: String,
    val small: String,
    val src: String
)
