/*
 * Holds seven nullable string properties, each defaulting to null, so an instance can be built
 * from any subset of them.
 */
package com.dravivex.train.basesdk.entity

data class UserInfoBean(val dep_name: String? = null,
                        val head_img_url: String? = null,
                        val work_age: String? = null,
                        val job_title_name: String? = null,
                        val work_status: String? = null,
                        val emp_name: String? = null,
                        val emp_id: String? = null)
