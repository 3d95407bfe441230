/*
 * Holds one company entry from a Gson-parsed response. It maps the snake_case keys company_name,
 * employee_id and share_id onto nullable properties, so any key that is missing leaves its
 * property null.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

import com.google.gson.annotations.SerializedName

data class CompanyListBean(

        /**
         * 公司名称
         */
        @SerializedName("company_name")
        val companyName: String? = null,
        /**
         * 员工id
         */
        @SerializedName("employee_id")
        val employeeId: String? = null,
        /**
         * 直系员工id
         */
        @SerializedName("share_id")
        val shareId: String? = null
)
