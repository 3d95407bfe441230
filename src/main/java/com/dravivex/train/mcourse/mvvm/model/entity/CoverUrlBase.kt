package com.dravivex.train.mcourse.mvvm.model.entity

/**
 * @Description: class of video CoverUrlBase
 */
data class CoverUrlBase(
        val big: String, /*封面最大图*/
        val middle: String, /*封面中图*/
        val small: String, /*封面小图*/
        val src: String  /*视频封面首帧*/
)
