/*
 * Groups a required key and type with a non-null info value of type T.
 */
package com.dravivex.train.browser.mvvm.model.entity

data class H5SaveData<T>(
    val key: String,
    val type: String,
    val info: T
)
