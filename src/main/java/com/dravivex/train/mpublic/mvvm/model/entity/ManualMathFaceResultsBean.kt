/*
 * Carries a face-check result: whether checking is allowed, plus a tip code.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

data class ManualMathFaceResultsBean(
        val can_face_check: Boolean,
        val tip_code: Int

)
