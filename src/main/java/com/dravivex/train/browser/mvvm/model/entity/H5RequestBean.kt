/*
 * Pairs a required action name with nullable info of any type T.
 */
package com.dravivex.train.browser.mvvm.model.entity

data class H5RequestBean<T>(
    val action: String,
    val info: T?
)
