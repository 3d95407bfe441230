/*
 * Pairs a record flag with an optional data string.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

data class CourseRecord(val record:Boolean, val data:String?)
