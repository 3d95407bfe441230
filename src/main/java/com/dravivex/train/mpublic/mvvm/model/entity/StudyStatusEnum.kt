/*
 * A data class, not an enum, that pairs a display label with an integer value.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

public data class StudyStatusEnum(
    val displayName: String,
    val value: Int
) {
    override fun toString(): String {
        return "StudyStatusEnum(displayName=$displayName, value=$value)"
    }
}
