/*
 * Holds one function switch record; every field is nullable, so callers must handle any missing
 * value.
 */
package com.dravivex.train.basesdk.entity

data class FunctionSwitchDetailBean(
        val add_by: String?,
        val add_dt: Long?,
        val desc: String?,
        val id: String?,
        val name: String?,
        val serial_no: String?,
        val status: Int?,
        val update_by: String?,
        val update_dt: Long?
)
