package com.dravivex.train.mpublic.mvvm.model.entity

// 课程图片返回结果
data class CourseImgBase(
        val big: String,
        val middle: String,
        val small: String,
        val src: String
)
