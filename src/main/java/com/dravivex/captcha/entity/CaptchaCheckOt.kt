package com.dravivex.captcha.entity

/**
 * Sent as (captchaType, AES-encrypted point JSON, token); a passed check answers with
 * captchaVerification.
 */
data class CaptchaCheckOt(
    val captchaType: String = "",
    val pointJson: String = "",
    val token: String = "",
    val captchaVerification: String = ""
)
