package com.dravivex.train

/**
 * 微信回调结果事件，type 32 为授权登录，code 为授权码
 */
class WxMessageEvent(val type: Int, val code: String)
