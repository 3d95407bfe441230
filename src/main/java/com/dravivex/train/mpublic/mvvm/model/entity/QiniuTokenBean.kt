/*
 * Holds a key, an upload token and URL fields; thumbnails_url is typed Any, so its shape goes
 * unchecked.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class QiniuTokenBean(val key: String, val thumbnails_url: Any, val upload_token: String, val upload_url: String, val url: String)
