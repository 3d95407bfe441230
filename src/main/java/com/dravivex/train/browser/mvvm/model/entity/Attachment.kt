/*
 * Holds a file's name, extension and url, any of which may be null.
 */
package com.dravivex.train.browser.mvvm.model.entity

data class Attachment(
    val filename: String?,
    val filename_ext: String?,
    val url: String?
)
