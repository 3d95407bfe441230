/*
 * Holds an action, a value and a nested WebSocketDataBean, each of which may be null.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

data class WebSocketContentBean(
    val action: String?,
    val value: String?,
    val data: WebSocketDataBean?
)
