/*
 * Wraps a single optional string payload that defaults to null when omitted.
 */
package com.dravivex.train.basesdk.entity

data class RandomPunchBean(val data: String? = null)
