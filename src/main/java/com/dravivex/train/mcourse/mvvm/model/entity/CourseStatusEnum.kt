package com.dravivex.train.mcourse.mvvm.model.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

//课程状态
@Parcelize
data class CourseStatusEnum(val displayName: String, val value: Int) : Parcelable
