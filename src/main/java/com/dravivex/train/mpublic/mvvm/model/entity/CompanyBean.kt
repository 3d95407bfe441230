package com.dravivex.train.mpublic.mvvm.model.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * desc:切换公司列表数据
 */
@Parcelize
class CompanyBean(

    /*公司名称*/
    var company_name: String? = "",
    val company_no: String? = "",
    var emp_id: String? = "",
    var employee_id: String? = "",
    val share_id: String? = "",

    /*是否选中*/
    val is_current: Boolean = false,

    var isEnable: Boolean= true,
    val msg: String? = ""
) : Parcelable
