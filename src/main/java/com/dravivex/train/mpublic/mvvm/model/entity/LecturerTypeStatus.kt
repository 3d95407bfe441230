/*
 * Pairs a display name with an integer value, equal when both fields match.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class LecturerTypeStatus(
    val displayName: String,
    val value: Int
)
