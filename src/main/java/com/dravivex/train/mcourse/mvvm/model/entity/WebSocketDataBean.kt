/*
 * Immutable holder of a face flag, punch type, title and content, plus four nullable extras.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

data class WebSocketDataBean(
    val hasFace: Boolean,
    val punchType: Int,
    val title: String,
    val content: String,
    val currentStudyTimeLength: Int?,
    val sumStudyTimeLength: Int?,
    val recordId: Long?,
    val equipmentName: String?
)
