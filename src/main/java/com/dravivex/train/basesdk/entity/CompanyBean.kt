/*
 * Parcelable record for one company entry with a name, a number, several ids, a message and two
 * flags; @Parcelize generates the parcel code.
 */
package com.dravivex.train.basesdk.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class CompanyBean(
    var company_name: String?,//企业名称
    var company_no: String?,//企业编号
    var emp_id: String?,
    var employee_id: String?,
    var share_id: String?,
    var is_current: Boolean = false,
    var isEnable: Boolean = true,
    val msg: String?
) : Parcelable {
    /**
     * The no-argument constructor sets all text fields to empty strings, is_current to false and
     * isEnable to true.
     */
    constructor() : this("", "", "", "", "", false,true, "")
}
