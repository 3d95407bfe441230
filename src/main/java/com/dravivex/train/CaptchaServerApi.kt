package com.dravivex.train

import com.dravivex.captcha.entity.CaptchaCheckOt
import com.dravivex.captcha.entity.CaptchaGetOt
import com.dravivex.train.basesdk.http.BaseResp
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Slider captcha: get loads a puzzle, check sends the encrypted drop point of its token. The
 * anonymous pair is for callers without a login.
 */
interface CaptchaServerApi {

    @POST("captcha/get")
    fun getCaptcha(@Body body: CaptchaGetOt): Deferred<Response<BaseResp<CaptchaGetOt>>>

    @POST("captcha/check")
    fun checkCaptcha(@Body body: CaptchaCheckOt): Deferred<Response<BaseResp<CaptchaCheckOt>>>

    @POST("captcha/anonymous/get")
    fun getCaptchaAnonymous(@Body body: CaptchaGetOt): Deferred<Response<BaseResp<CaptchaGetOt>>>

    @POST("captcha/anonymous/check")
    fun checkCaptchaAnonymous(@Body body: CaptchaCheckOt): Deferred<Response<BaseResp<CaptchaCheckOt>>>
}
