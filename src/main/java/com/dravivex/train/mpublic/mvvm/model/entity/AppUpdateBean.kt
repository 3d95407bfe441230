/*
 * Describes an app-update check response that Gson deserializes. The JSON key "ver" fills version,
 * while the other keys match the property names as written, such as download_url and force_update.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

import com.google.gson.annotations.SerializedName

data class AppUpdateBean(
        /**
         * 服务器端最新release版本号，
         * 用于举例比较
         */
        val build: Long,
        /**
         * 升级包下载链接
         */
        val download_url: String? = null,
        /**
         * 当前版本是否需要强制升级
         */
        val force_update: Boolean,
        /**
         * 升级文件md5值，可用于升级包校验
         */
        val md5: String?,
        val result: Boolean = false,
        /**
         * 安卓版本升级弹出消息
         */
        val update_message: String? = null,
        @SerializedName("ver")
        val version: String)
