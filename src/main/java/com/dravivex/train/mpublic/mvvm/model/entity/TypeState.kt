/*
 * Pairs a non-null display name with an integer value, compared field by field.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class TypeState(

    val displayName: String,
    val value: Int
)
