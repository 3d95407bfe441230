/*
 * Immutable message record in which only text may be null.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

data class WebSocketMessageBean(
    val channel: String,
    val eventid: String,
    val id: Int,
    val tag: String,
    val text: String?,
    val time: String,
)
