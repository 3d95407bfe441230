/*
 * Data holder for one random punch point; only hasPunch and hasPunchSuccess can change after
 * construction.
 */
package com.dravivex.train.mcourse.mvvm.model.entity

import com.dravivex.train.basesdk.entity.StatusEnum

data class RandomPunchPointBean(
    val hasFace: Boolean,
    var hasPunch: Boolean,
    var hasPunchSuccess: Boolean,
    val punchNo: String,
    val punchPoint: Int,
    val coursewareId: String,
    val punchType: StatusEnum?
)
