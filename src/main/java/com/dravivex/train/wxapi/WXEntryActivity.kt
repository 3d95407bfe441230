/*
 * Receives WeChat SDK callbacks: onCreate builds an API object and hands it the launching intent,
 * and the SDK then calls onReq or onResp on this activity. Only a successful type 1 response
 * forwards its authorization code over EventBus, while denial or cancellation shows a toast.
 */
package com.dravivex.train.wxapi

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.dravivex.train.WxMessageEvent
import com.hjq.toast.ToastUtils
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * <pre>
 *     desc   : 微信接收页
 * </pre>
 */
class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)

        // Passing this as the handler is what routes the result into onResp below.
        api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {}

    override fun onResp(baseResp: BaseResp) {

        when (baseResp.errCode) {
            -4 -> ToastUtils.show("已拒绝授权")// 用户拒绝授权

            -2 -> ToastUtils.show("已取消授权")// 用户取消

            0 -> when (baseResp.type) {
                // 授权登录结果，将授权码发送出去
                1 -> {
                    // The cast assumes every type 1 response is a SendAuth.Resp; any other class
                    // would throw here.
                    val resp = baseResp as SendAuth.Resp
                    // The code is paired with the fixed value 32, and only subscribers registered
                    // on EventBus's default instance receive it.
                    EventBus.getDefault().post(WxMessageEvent(
                            32,
                            resp.code))
                }

                2 -> {
                }

                else -> {
                }
            }

            else -> {
            }
        }
        // Runs for every errCode and type, including ignored ones, so the activity is always
        // closed after a response.
        this.finish()
    }
}
