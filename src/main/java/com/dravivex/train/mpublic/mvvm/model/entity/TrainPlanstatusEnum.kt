/*
 * Plain data class pairing a plan status's display name with its integer value.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class TrainPlanstatusEnum(
    val displayName: String,
    val value: Int
)
