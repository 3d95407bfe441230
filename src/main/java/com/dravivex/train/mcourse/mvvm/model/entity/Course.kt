/*
 * Pairs a fixed course title with a subtitle type that can change.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

data class Course(val title: String, var subTitleType: Int)
