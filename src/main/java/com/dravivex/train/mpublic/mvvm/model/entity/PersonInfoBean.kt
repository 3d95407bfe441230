/*
 * Holds a person's id and employee flag, read from the JSON key is_emp.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

import com.google.gson.annotations.SerializedName

data class PersonInfoBean(
  /**
   * 判断是否员工
   */
  @SerializedName("is_emp")
  val isEmp: Boolean,
  val id: String
)
