/*
 * Pairs an exam result's integer value with display name and description.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class ExamResultEnum(
        val description: String,
        val displayName: String,
        val value: Int
)
