/*
 * A display name and integer value pair that can be passed in a Parcel.
 */
package com.dravivex.train.basesdk.entity

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class StatusEnum(val displayName: String, val value: Int) : Parcelable
