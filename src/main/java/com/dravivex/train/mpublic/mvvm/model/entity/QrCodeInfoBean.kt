/*
 * Holds QR code target and share fields alongside optional user info.
 */
package com.dravivex.train.mpublic.mvvm.model.entity

import com.dravivex.train.basesdk.entity.GxUserInfoBean

/**
 * Every property defaults to null and is a var, so an empty instance can be built first and filled
 * in afterwards.
 */
data class QrCodeInfoBean(var target: String? = null, var share_id: String? = null, var app_target: String? = null, var subsidy: Boolean? = null,
                          var gxUserInfoBean: GxUserInfoBean? = null)
