/*
 * Holds the fields of one courseware record as a data class with value-based equality; only type
 * can be reassigned, and it defaults to 2 when omitted.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

import com.dravivex.train.basesdk.entity.StatusEnum

data class CourseDetailInfo(
    val courseId: String,
    val coursewareId: String,
    val coursewareName: String,
    val downloadUrl: String,
    val fileCategory: Int,
    val fileCategoryEnum: StatusEnum,
    val fileName: String,
    val fileType: String,
    val qiniuKey: String,
    val qiniuUrl: String,
    val qiniuUrlBase: QiniuUrlBase,
    val sort: Int,
    var type: Int = 2
)
