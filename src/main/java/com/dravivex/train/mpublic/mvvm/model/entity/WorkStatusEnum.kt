package com.dravivex.train.mpublic.mvvm.model.entity

/**
 * Immutable pair of display name and integer value, with generated equals and copy.
 */
data class WorkStatusEnum(
    val displayName: String,
    val value: Int
)
