/*
 * Runs the SMS-code login screen for the phone number and start type passed in the launching
 * intent. A text or voice code is requested only after the user passes a block-puzzle captcha. A
 * successful request starts a 60-second countdown that keeps the resend control disabled and
 * stores the seconds left in the voice-code view's tag. Typing exactly four characters enables
 * Next: start type 4 logs in by code and then goes to company join or loads companies and opens
 * main, while any other type sends the code to bindPhone. Each view-model call returns an
 * observable result whose success and error branches dismiss the loading dialog and navigate or
 * show an error.
 */
package com.dravivex.train.mpublic.mvvm.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.eltafen.common.architecture.integration.AppManager
import com.dravivex.captcha.BlockPuzzleDialog
import com.dravivex.train.AppComponent
import com.dravivex.train.ComponentFactory
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.KeyValueStore
import com.dravivex.train.ResultObserver
import com.dravivex.train.Resource
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.trainAutoDispose
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.commonview.edittext.EhrInputView
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.UserStatusBean
import com.dravivex.train.mpublic.mvvm.model.login.LoginMsgActivityViewModel
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function
import kotlinx.android.synthetic.main.pub_activity_login_msg.*
import java.util.concurrent.TimeUnit

/**
 * 描述 验证码登录
 */
class LoginMsgActivity : BaseTrainMvvmActivity<LoginMsgActivityViewModel>() {
    /**
     * Read on first access from the "phone" extra that start() writes; every request on this
     * screen uses this number.
     */
    private val phoneNumber: String by lazy { intent.getStringExtra("phone") }
    /**
     * Defaults to 4 when the extra is absent. Value 4 selects the login-by-code branch of the Next
     * button, and 8 selects a different title in initView.
     */
    private val startType: Int by lazy { intent.getIntExtra("pub_start_type", 4) }

    /**
     * Holds the most recently shown captcha builder; both the voice-code and the text-code request
     * paths replace it.
     */
    private var captchaBuilder: BlockPuzzleDialog.Builder? = null

    override fun getTitleId(): Int = R.id.pubTitle

    override fun getLayoutId(): Any = R.layout.pub_activity_login_msg

    override fun injectComponent(component: AppComponent) {
        ComponentFactory.builder().apply {
            appComponent(component)
            build().inject(this@LoginMsgActivity)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        val voiceCode = getString(R.string.pub_voice_code_hint)
        // Colours only the tail of the hint, from where the pub_voice_code text starts to the end.
        // For example, a 20-character hint whose phrase starts at index 14 gets characters 14 to
        // 19 coloured.
        val span = SpannableString(voiceCode).apply {
            setSpan(
                ForegroundColorSpan(ContextCompat.getColor(this@LoginMsgActivity, R.color.c0BB27A)),
                voiceCode.indexOf(getString(R.string.pub_voice_code), 0, false),
                voiceCode.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        //显示语音验证码
        val clickSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The enabled state of the resend text doubles as the "no countdown running"
                // check, because startCountdown disables it until the countdown ends.
                if (pubEivSmsCode.rightTextView.isEnabled) {
                    MessageDialog.Builder(this@LoginMsgActivity).apply {
                        setTitle(R.string.pub_listen_voice_code)
                        setMessage(R.string.pub_listen_voice_code_message)
                        setCancelText(R.string.view_cancel)
                        setConfirmText(R.string.pub_confirm_listen)
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        setListener(object : DialogButtonListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                val captchaBuilder = BlockPuzzleDialog.Builder(this@LoginMsgActivity)
                                captchaBuilder.setTitle("")
                                captchaBuilder.setAnonymous(true)
                                captchaBuilder.setEnabled(false)
                                captchaBuilder.showCloseButton()
                                // The captcha token arrives here. The resend control is disabled
                                // before the request so a second request cannot start, and true
                                // marks it as a voice code.
                                captchaBuilder.callback = { _, _, captchaVerification ->
                                    pubEivSmsCode.rightTextView.isEnabled = false
                                    sendCaptchaSms(true, captchaVerification)
                                }
                                captchaBuilder.show()
                                this@LoginMsgActivity.captchaBuilder = captchaBuilder
                            }
                        })
                        show()
                    }
                } else {
                    // The tag holds the last countdown value written by onNext. It is null before
                    // any countdown, so the Number check skips the toast then.
                    val tag = pubTvVoiceCode.tag
                    if (tag is Number) {
                        ToastUtils.show(getString(R.string.pub_send_sms_code_countdown, tag.toInt()))
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // Keeps the link colour but removes the default underline from the clickable
                // phrase.
                ds.isUnderlineText = false
            }
        }
        // Uses the same start and end as the colour span, so the tappable area matches the
        // coloured text.
        span.setSpan(
            clickSpan,
            voiceCode.indexOf(getString(R.string.pub_voice_code), 0, false),
            voiceCode.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        pubTvVoiceCode.apply {
            // A transparent highlight stops a coloured block from flashing over the text when it
            // is pressed.
            highlightColor = ContextCompat.getColor(this@LoginMsgActivity, android.R.color.transparent)
            // LinkMovementMethod is required for the ClickableSpan to receive taps at all.
            movementMethod = LinkMovementMethod.getInstance()
            text = span
        }
        pubTvTopSubtitle.text = getString(R.string.pub_login_register_subtitle, phoneNumber)
        // Stores the phone number under "user_mobile" before any login or bind request is made.
        KeyValueStore.put("user_mobile", phoneNumber)
        if (startType == 8) {
            pubTvTopTitle.setText(R.string.pub_input_sms_code_hint)
        } else {
            pubTvTopTitle.setText(R.string.pub_sms_code_login)
        }
        initListener()
    }

    /****
     * @param checkCode 验证码 ,如果不为null，则是验证验证码流程
     * 否则是登录流程
     * */
    private fun verifyLoginCode(checkCode: String? = null) {
        // checkCode is null when called from the login branch (mobile missing) and holds the typed
        // code for other start types. Both outcomes dismiss the loading dialog, and success always
        // goes to company join.
        viewModel!!.bindPhone(
            phoneNumber, checkCode
        ).observe(this, object : ResultObserver<Resource<Any>> {
            override fun onChanged(result: Resource<Any>) {
                if (result.isSuccess()) {
                    result.dataOrDefault(null)
                    dismissLoading()
                    CompanyJoinActivity.start(this@LoginMsgActivity)
                }
                if (result.isError()) {
                    val error = result.error
                    dismissLoading()
                    showError(error)
                }
            }
        })
    }

    /**
     *   发送验证码成功后，开启60秒倒计时
     */
    private fun startCountdown() {
        ToastUtils.show(getString(R.string.pub_send_sms_code_success))
        // interval emits 0, 1, 2 … one second apart, starting at once. take(61) keeps 61 ticks,
        // and the mapper turns them into 60 down to 0, so the stream completes about 60 seconds
        // after subscription.
        Observable.interval(0, 1, TimeUnit.SECONDS).take(61)
            .map(CountdownMapper(60))
            .observeOn(AndroidSchedulers.mainThread())
            .trainAutoDispose(this).subscribe(object : Observer<Long> {
                override fun onComplete() {
                    // The countdown has finished, so the resend control is enabled again and shows
                    // its original label.
                    pubEivSmsCode.rightTextView.setEnabled(true)
                    pubEivSmsCode.setRightText(getString(R.string.pub_get_sms_code))
                }

                override fun onSubscribe(d: Disposable) {
                    // Disables resend at subscription, before the first tick arrives.
                    pubEivSmsCode.rightTextView.setEnabled(false)
                }

                override fun onNext(t: Long) {
                    pubEivSmsCode.setRightText(getString(R.string.pub_send_sms_code_countdown, t))
                    // Saves the remaining seconds so the voice-code link can report them in a
                    // toast while the countdown runs.
                    pubTvVoiceCode.tag = t
                }

                override fun onError(e: Throwable) {
                    // An error restores the same state as normal completion, so the control is not
                    // left disabled.
                    pubEivSmsCode.rightTextView.setEnabled(true)
                    pubEivSmsCode.setRightText(getString(R.string.pub_get_sms_code))
                }
            })
    }

    /**
     *   根据初始值更新倒计时
     */
    class CountdownMapper(private val initialValue: Long) : Function<Long, Long> {
        override fun apply(aLong: Long): Long {
            // Counts down from the given start. With 60, tick 0 gives 60, tick 15 gives 45 and
            // tick 60 gives 0.
            return initialValue - aLong
        }
    }

    private fun showError(error: Throwable) {
        // ApiException shows its displayMessage. For other errors, appending "" makes the argument
        // a non-null String even when message is null.
        showToast(if (error is ApiException) error.displayMessage else error.message + "")
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        // Enables Next only at exactly four characters. For example, "123" and "12345" leave it
        // disabled, while "1234" enables it.
        pubEivSmsCode.edittext.textChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .map(CharSequence::toString)
            .trainAutoDispose(this).subscribe {
                pubBtnNext.isEnabled = !TextUtils.isEmpty(it) && it.length == 4
            }
        pubBtnNext.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .trainAutoDispose(this).subscribe {
                if (startType == 4) {
                    viewModel!!.loginByMsgCode(phoneNumber, pubEivSmsCode.text)
                        .observe(this, object : ResultObserver<Resource<UserStatusBean>> {
                            override fun onChanged(result: Resource<UserStatusBean>) {
                                if (result.isSuccess()) {
                                    val bean = result.dataOrDefault(null)
                                    // Routing depends on the response. An empty or missing mobile
                                    // goes to bindPhone with no code. A present mobile that is not
                                    // bound opens company join. A bound mobile loads companies for
                                    // emp_id.
                                    if (TextUtils.isEmpty(bean?.mobile)) {
                                        verifyLoginCode()
                                    } else {
                                        if (!bean!!.is_binding) {
                                            dismissLoading()
                                            CompanyJoinActivity.start(this@LoginMsgActivity)
                                        } else {
                                            loginByEmpId(bean.emp_id)
                                        }
                                    }
                                }
                                if (result.isError()) {
                                    showError(result.error)
                                    dismissLoading()
                                }

                                if (result.isLoading()) {
                                    // The loading dialog shows while the request runs and is
                                    // dismissed by whichever branch handles the final result.
                                    showDefaultLoading(false)
                                }
                            }
                        })
                } else {
                    verifyLoginCode(pubEivSmsCode.text)
                }

            }

        // Tapping the code input's action opens the captcha for a text code (isVoiceCode false),
        // following the same steps as the voice-code dialog.
        pubEivSmsCode.setOnClickListener(object : EhrInputView.ClickCallback {
            override fun onClick(view: View?) {
                val captchaBuilder = BlockPuzzleDialog.Builder(this@LoginMsgActivity)
                captchaBuilder.setTitle("")
                captchaBuilder.setAnonymous(true)
                captchaBuilder.setEnabled(false)
                captchaBuilder.showCloseButton()
                captchaBuilder.callback = { _, _, captchaVerification ->
                    pubEivSmsCode.rightTextView.isEnabled = false
                    sendCaptchaSms(false, captchaVerification)
                }
                captchaBuilder.show()
                this@LoginMsgActivity.captchaBuilder = captchaBuilder
            }
        })
    }

    /**
     *  验证码登录成功
     */
    private fun loginByEmpId(empId: String?) {
        // On success, the app routes to "/app/main", sets the loginSuccess flag, closes
        // LoginActivity so it does not stay in the back stack, and finishes this screen.
        viewModel!!.loadCompanies(empId).observe(this, object : ResultObserver<Resource<List<CompanyBean>>> {
            override fun onChanged(result: Resource<List<CompanyBean>>) {
                if (result.isSuccess()) {
                    result.dataOrDefault(null)
                    dismissLoading()
                    ARouter.getInstance().build("/app/main").navigation()
                    KeyValueStore.put("loginSuccess", true)
                    AppManager.getAppManager().killActivity(LoginActivity::class.java)
                    finish()
                }
                if (result.isError()) {
                    val error = result.error
                    dismissLoading()
                    showError(error)
                }
            }

        })
    }

    /**
     * 发送验证码
     */
    private fun sendCaptchaSms(isVoiceCode: Boolean, captchaVerification: String) {
        // The last argument is 1 for a voice code and 0 for a text code.
        viewModel!!.requestMsgCode(
            phoneNumber,
            captchaVerification,
            if (isVoiceCode) 1 else 0
        ).observe(this, object : ResultObserver<Resource<Any>> {
            override fun onChanged(result: Resource<Any>) {
                if (result.isSuccess()) {
                    result.dataOrDefault(null)
                    // The countdown starts only after the server accepts the request, so a
                    // rejected request does not lock resend for 60 seconds.
                    startCountdown()
                }
                if (result.isError()) {
                    val error = result.error
                    // Re-enables the control that the captcha callback disabled, so the user can
                    // try again.
                    pubEivSmsCode.rightTextView.isEnabled = true
                    showError(error)
                }
            }
        })

    }

    companion object {

        /**
         * @param context
         * @param phoneStr 手机号
         * @param type 启动类型
         */
        fun start(context: Context, phoneStr: String, type: Int) {
            // Writes the "phone" and "pub_start_type" extras that the lazy fields above read.
            val intent = Intent(context, LoginMsgActivity::class.java)
            intent.putExtra("phone", phoneStr)
            intent.putExtra("pub_start_type", type)
            context.startActivity(intent)
        }
    }
}
