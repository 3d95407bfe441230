/*
 * Carries an action plus nullable Info, current value, image strings and type.
 */
package com.dravivex.train.browser.mvvm.model.entity

data class H5AttachmentBean(
    val action: String?,
    val info: Info?,

    val current: Int?,
    val imgs: List<String>?,

    val type: String?
)
