/*
 * Carries one user's identity, auth result, course and study-time data as a value type.
 */
package com.dravivex.train.basesdk.entity

/**
 * The var fields can change after construction but still count in equals and hashCode.
 */
data class GxUserInfoBean(val voucherNo: String, val idCardNo: String, val gxCourseCode: String, val name: String,
                          val mobile: String, val authResult: Boolean, var courseId:String?,
                          var planId:String?,var title:String,var content:String,var currentStudyTimeLength:Int?,
                          var sumStudyTimeLength:Int?,val gxRecordPer:Boolean?, val gxProjectEndTime: Long?, val gxProjectCode: String?)
