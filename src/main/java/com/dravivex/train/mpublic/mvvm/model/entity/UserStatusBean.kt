/*
 * Holds a user's binding and guest flags, mobile number and emp_id.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class UserStatusBean(
        val is_binding: Boolean,
        val is_guest: Boolean,
        val mobile: String,
        val emp_id: String)
