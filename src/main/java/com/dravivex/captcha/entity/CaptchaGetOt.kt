package com.dravivex.captcha.entity

/**
 * Sent as (captchaType, appId); the answer carries the two base64 PNG images and the token and
 * AES key that the check of this puzzle uses.
 */
data class CaptchaGetOt(
    val captchaType: String = "",
    val appId: String = "",
    val originalImageBase64: String = "",
    val jigsawImageBase64: String = "",
    val token: String = "",
    val secretKey: String = "",
    val point: Point? = null
)
