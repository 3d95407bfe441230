package com.dravivex.train.wxapi

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.dravivex.train.EventBusHelper
import com.dravivex.train.WxApiFactory
import com.dravivex.train.WxAuthResp
import com.dravivex.train.WxBaseReq
import com.dravivex.train.WxBaseResp
import com.dravivex.train.WxEventHandler
import com.dravivex.train.WxMessageEvent
import com.hjq.toast.ToastUtils

/**
 * <pre>
 *     desc   : 微信接收页
 * </pre>
 */
class WXEntryActivity : AppCompatActivity(), WxEventHandler {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val api = WxApiFactory.create(this, "YOUR_WECHAT_APP_ID", false)

        // This activity is passed as the handler for the incoming intent.
        api.handleIntent(intent, this)
    }

    override fun onReq(baseReq: WxBaseReq) {}

    override fun onResp(baseResp: WxBaseResp) {

        when (baseResp.errCode) {
            -4 -> ToastUtils.show("已拒绝授权")// 用户拒绝授权

            -2 -> ToastUtils.show("已取消授权")// 用户取消

            0 -> when (baseResp.type) {
                // 授权登录结果，将授权码发送出去
                1 -> {
                    // The cast assumes every type 1 response is a WxAuthResp; any other class
                    // would throw here.
                    val resp = baseResp as WxAuthResp
                    EventBusHelper.getInstance().post(WxMessageEvent(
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
        // Runs for every error code and response type, so this page always closes after handling
        // one response.
        this.finish()
    }
}
