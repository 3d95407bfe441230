/*
 * Runs the login screen in one of two modes held in startType: phone login (4, the default) or
 * WeChat login (8). The mode comes from the "pub_start_type" extra, read in initView and again in
 * onNewIntent, and updateViewsByType redraws the titles to match. A phone number hands off to an
 * SMS or password screen. The WeChat icon sends an SDK auth request; its code comes back later as
 * an EventBus WxMessageEvent, and loginWithCode passes that code to the view model. Success opens
 * the main screen. Some API error codes redirect instead, and a privacy dialog must be accepted
 * once before the screen is used further.
 */
package com.dravivex.train.mpublic.mvvm.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.eltafen.common.architecture.integration.AppManager
import com.dravivex.train.ClickableSpanFactory
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.KeyValueStore
import com.dravivex.train.Logger
import com.dravivex.train.Resource
import com.dravivex.train.WxMessageEvent
import com.dravivex.train.AppComponent
import com.dravivex.train.ComponentFactory
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.login.LoginActivityViewModel
import com.dravivex.train.UrlClickableSpan
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.pub_activity_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

/**
 * ARouter registers this screen under this path, so other modules can open it by path without
 * referring to the class.
 */
@Route(path = "/public/login")
class LoginActivity : BaseTrainMvvmActivity<LoginActivityViewModel>() {

    // 4: phone login, 8: WeChat login
    private var startType = 4

    companion object Launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }

        /**
         * The extra key must match the one read in initView and onNewIntent; any other key would
         * leave the screen in phone mode.
         */
        fun startWithType(context: Context, type: Int) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra("pub_start_type", type)
            context.startActivity(intent)
        }
    }


    override fun isSwipeEnabled(): Boolean = true

    override fun getTitleId(): Int = R.id.pubTitle

    /**
     * In WeChat mode this clears the stored token pair and relaunches the screen with no type,
     * which reads as phone mode (4). Otherwise it leaves for the guide screen.
     */
    override fun onLeftClick(v: View?) {
        if (startType == 8) {
            KeyValueStore.remove("accessToken")
            KeyValueStore.remove("tokenExpiration")
            Launcher.start(this)
        } else {
            goToGuide()
        }
    }

    /**
     * Mirrors onLeftClick and never calls super, so the default back behaviour of finishing the
     * activity does not happen here.
     */
    override fun onBackPressed() {
        if (startType == 8) {
            KeyValueStore.remove("accessToken")
            KeyValueStore.remove("tokenExpiration")
            Launcher.start(this)
        } else {
            goToGuide()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("LoginActivity onDestroy：" + this)
    }


    /**
     * Delivered on the main thread, so the loading dialog and observer set up in loginWithCode
     * start on the UI thread. Only events of type 32 start a login; all others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEventPost(wxMessageEvent: WxMessageEvent) {
        if (wxMessageEvent.type == 32) {
            loginWithCode(wxMessageEvent.code)
        }
    }

    fun loginWithCode(code: String) {
        // Each call adds a new observer tied to this activity's lifecycle, so every delivered code
        // starts its own request and its own set of loading, success and error callbacks.
        viewModel?.loginWithWechat("2014", code)?.observe(this, object : Observer<Resource<List<CompanyBean>>> {
            override fun onChanged(resource: Resource<List<CompanyBean>>) {
                if (resource.isLoading()) {
                    showLoading()
                }
                if (resource.isSuccess()) {
                    val companyList = resource.dataOrDefault(null)
                    dismissLoading()
                    // Navigation to the main screen is requested before the success flag is stored
                    // and this screen is finished.
                    ARouter.getInstance().build("/app/main").navigation()
                    KeyValueStore.put("loginSuccess", true)
                    finish()
                }
                if (resource.isError()) {
                    val exception = resource.getError()
                    dismissLoading()
                    // Error code 48 opens CompanyJoinActivity and 96 relaunches this screen in
                    // WeChat mode; both yield an empty toast text. Other API errors show their
                    // displayMessage.
                    val message = when (exception) {
                        is ApiException -> {
                            when (exception.code) {
                                48 -> {
                                    CompanyJoinActivity.start(this@LoginActivity)
                                    ""
                                }
                                96 -> {
                                    Launcher.startWithType(this@LoginActivity, 8)
                                    ""
                                }
                                else -> exception.displayMessage
                            }
                        }
                        else -> {
                            // Appending an empty string turns a null message into the text "null"
                            // rather than passing null to the toast.
                            exception.message + ""
                        }
                    }
                    ToastUtils.show(message)
                }
            }
        })
    }

    /**
     * Updates the mode in place when the activity receives a new intent; a missing extra falls
     * back to phone mode (4).
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            startType = intent.getIntExtra("pub_start_type", 4)
            updateViewsByType()
        }
    }

    override fun getLayoutId(): Int = R.layout.pub_activity_login

    override fun injectComponent(appComponent: AppComponent) {

        // Builds the injection component from the app-wide component and injects this activity's
        // dependencies.
        val builder = ComponentFactory.builder()
        builder.appComponent(appComponent)
        builder.build().inject(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The mode must be read before updateViewsByType runs at the end of this method, or the
        // views would show the default mode.
        startType = intent.getIntExtra("pub_start_type", 4)
        setupServiceText()
        initListeners()
        Logger.d("LoginActivity initView：" + this)
        // The dialog appears on every launch until its confirm button stores isShowPrivacyPolicy
        // as true.
        if (!KeyValueStore.getBoolean("isShowPrivacyPolicy")) {
            showPrivacyDialog()
        }
        updateViewsByType()
    }

    /**
     * Mode 8 shows the WeChat titles and hides the WeChat icon and label; every other value shows
     * the phone titles and the icon.
     */
    fun updateViewsByType() {
        if (startType == 8) {
            pubTvTopTitle.setText(R.string.pub_wechat_login)
            pubTvTopSubtitle.setText(R.string.pub_wechat_login_subtitle)
            pubIvWeChat.visibility = View.GONE
            pubTvWeChat.visibility = View.GONE
        } else {
            pubTvTopTitle.setText(R.string.pub_phone_login)
            pubTvTopSubtitle.setText(R.string.pub_phone_login_subtitle)
            pubIvWeChat.visibility = View.VISIBLE
            pubTvWeChat.visibility = View.VISIBLE
        }
    }

    @SuppressLint("AutoDispose")
    fun initListeners() {
        pubBtnNext.setOnClickListener {
            val phoneNumber = pubEditPhone.editableText.toString()
            // This number signs in with a password instead of an SMS code
            if (phoneNumber == "10000000000") {
                LoginAuditPasswordActivity.start(this@LoginActivity, phoneNumber)
            } else {
                LoginMsgActivity.start(this@LoginActivity, phoneNumber, startType)
            }

        }
        // textChanges also emits the current text on subscription, so the button's enabled state
        // is set immediately. Only length is checked, not digits: "1380013800" (10 characters)
        // leaves the button disabled, while any 11 characters enable it.
        pubEditPhone.textChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .map {
                    it.toString()
                }
                .subscribe {
                    pubBtnNext.isEnabled = !TextUtils.isEmpty(it) && it.length == 11
                }

        // throttleFirst ignores taps that arrive within 500 ms of the last accepted one, so a
        // double tap sends only one auth request.
        pubIvWeChat.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    sendWechatAuth("YOUR_WECHAT_APP_ID")
                }
    }

    fun goToGuide() {
        ARouter.getInstance().build("/public/GuideActivity").navigation()
        finish()
    }


    /**
     * The offsets are character positions in the resource string with an exclusive end, so each
     * span covers four characters. Changing that string's text moves which words become links.
     */
    fun setupServiceText() {
        val serviceText = SpannableString(getString(R.string.pub_login_privacy_policy))
        serviceText.setUrlSpan(14, 18, "A000AY")
        serviceText.setUrlSpan(19, 23, "A000AW")

        pubServiceText.run {
            highlightColor = resources.getColor(R.color.cFFFFFF)
            text = serviceText
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    fun SpannableString.setUrlSpan(sFrom: Int, sTo: Int, urlEn: String) {
        // Colour and click handling cover exactly the same range, so the coloured text and the
        // tappable text stay aligned.
        this.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@LoginActivity, R.color.c1FCE9B)), sFrom, sTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        this.setSpan(UrlKeySpan(urlEn), sFrom, sTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private class UrlKeySpan(private val urlKey: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            // The span's key is turned into a full help URL, which opens in the in-app browser
            // route.
            ARouter.getInstance()
                    .build("/browser/BrowserActivity")
                    .withString("url", H5Constants.buildWifiHelpUrl(urlKey))
                    .navigation()
        }

        /**
         * Overriding without calling super drops the default link colour and underline, so the
         * colour comes only from the ForegroundColorSpan.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
        }
    }

    fun showPrivacyDialog() {
        val privacyDialog = MessageDialog.Builder(this)
                .setTitle(R.string.pub_privacy_policy_title)
                .setTitleColor(Color.WHITE)
                .setSpannedMessage(Html.fromHtml(getString(R.string.pub_privacy_policy_message)))
                .setMessageGravity(Gravity.LEFT)
                .setLinkStyle(ContextCompat.getColor(this@LoginActivity, R.color.c1FCE9B), object : ClickableSpanFactory {
                    override fun createClickableSpan(url: URLSpan): ClickableSpan {
                        return UrlClickableSpan(url.url)
                    }
                })
                .setConfirmText(R.string.sdk_agree)
                .setCancelText(R.string.sdk_not_use)
                .setListener(object : DialogButtonListener {
                    // Storing the flag here is what stops initView from showing the dialog on
                    // later launches.
                    override fun onConfirm(dialog: BaseDialog?) {
                        KeyValueStore.put("isShowPrivacyPolicy", true)
                    }

                    override fun onCancel(dialog: BaseDialog?) {
                        // Declining closes the whole app through AppManager rather than just this
                        // screen.
                        AppManager.getAppManager().appExit()
                    }

                })
        privacyDialog.show()
    }

    private fun sendWechatAuth(appId: String) {
        val packageManager = packageManager
        // WeChat counts as installed only if some installed package name equals "com.tencent.mm",
        // compared ignoring case.
        val packageInfos: List<PackageInfo> = packageManager.getInstalledPackages(0)
        var isInstalled = false
        for (i in packageInfos.indices) {
            if (packageInfos[i].packageName.equals("com.tencent.mm", ignoreCase = true)) {
                val api = WXAPIFactory.createWXAPI(this@LoginActivity, appId)
                api.registerApp(appId)
                val req = SendAuth.Req()
                req.scope = "snsapi_userinfo"
                // The current time in milliseconds is sent as the request's state value. The
                // result comes back only through the WxMessageEvent handler, not as a return
                // value.
                req.state = System.currentTimeMillis().toString()
                api.sendReq(req)
                isInstalled = true
                // Stops at the first match, so only one auth request is sent.
                break
            }
        }
        if (!isInstalled) {
            ToastUtils.show(R.string.pub_no_install_wechat)
        }
    }

}
