/*
 * Holds one mutable flag recording whether a face-scan verification succeeded.
 */
package com.dravivex.train.browser.mvvm.model.entity

data class ScanFaceVerifyResultBean(var isSuccess: Boolean)
