/*
 * Pairs a fixed display name with an integer value that can be reassigned.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class ProgressEnum(val displayName: String, var value: Int)
