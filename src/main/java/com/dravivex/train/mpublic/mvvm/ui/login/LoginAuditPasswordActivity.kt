/*
 * Provides a login screen that takes the phone number from the launching intent plus a typed
 * password, and only when both equal fixed literal values does it call the view model's
 * message-code login with an empty code. The login result picks one of two follow-ups. An account
 * already bound to a mobile loads its companies by employee id and opens the main route. Any other
 * account binds the phone and opens the company-join screen. Each view-model call returns
 * observable data watched with this activity as lifecycle owner, and the success and error
 * branches close the loading indicator that the login's loading state shows.
 */
package com.dravivex.train.mpublic.mvvm.ui.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView
import com.eltafen.common.architecture.integration.AppManager
import com.dravivex.train.AppComponent
import com.dravivex.train.ComponentFactory
import com.dravivex.train.KeyValueStore
import com.dravivex.train.ResultObserver
import com.dravivex.train.Resource
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.mpublic.R
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.commonview.edittext.EhrInputView
import com.dravivex.train.mpublic.mvvm.model.entity.UserStatusBean
import com.dravivex.train.mpublic.mvvm.model.login.LoginMsgActivityViewModel
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import java.util.concurrent.TimeUnit

/**
 * 审核账号密码登录页面
 */
class LoginAuditPasswordActivity : BaseTrainMvvmActivity<LoginMsgActivityViewModel>() {

    /**
     * Read lazily from the "phone" extra that start() puts, so the intent is only read on first
     * use, after the activity has been created with it.
     */
    private val phoneNumber: String by lazy { intent.getStringExtra("phone") }

    /**
     * titleBar 的 ID
     */
    override fun getTitleId(): Int {
        return R.id.pubTitle
    }

    override fun getLayoutId(): Any = R.layout.pub_activity_login_audit_password


    override fun injectComponent(appComponent: AppComponent) {

        ComponentFactory.builder().appComponent(appComponent).build().inject(this)

    }


    override fun initView(savedInstanceState: Bundle?) {

        // Fills the subtitle template with the phone number before the listeners are wired.
        findViewById<TextView>(R.id.pubTvTopSubtitle).text = getString(R.string.pub_login_register_subtitle, phoneNumber)

        initListener()

    }

    /**
     * 绑定手机号，成功后进入加入公司页面
     */
    private fun submitJoinCompany() {

        // On success the result data is read but not kept, and the join-company screen is started
        // without finishing this activity.
        viewModel!!.bindPhone(phoneNumber, null).observe(this, object : ResultObserver<Resource<Any>> {
            override fun onChanged(ok: Resource<Any>) {
                if (ok.isSuccess) {
                    ok.dataOrDefault(null)
                    dismissLoading()
                    CompanyJoinActivity.start(this@LoginAuditPasswordActivity)
                }

                if (ok.isError) {
                    dismissLoading()
                    showErrorMessage(ok.error)
                }

            }
        })

    }

    /**
     * ApiException carries its own displayMessage; for other throwables message is concatenated
     * with "", so a null message becomes the text "null".
     */
    private fun showErrorMessage(error: Throwable) {
        val errorMsg = if (error is ApiException) {
            error.displayMessage
        } else {
            error.message + ""
        }
        showToast(errorMsg)
    }

    /**
     * 加载公司列表成功后进入主页
     */
    private fun loginWithEmpId(empId: String) {
        viewModel!!.loadCompanies(empId).observe(this, object : ResultObserver<Resource<List<CompanyBean>>> {
            override fun onChanged(ok: Resource<List<CompanyBean>>) {
                if (ok.isSuccess) {
                    val companies = ok.dataOrDefault(null)
                    dismissLoading()
                    // Opens the main route, stores the loginSuccess flag, closes LoginActivity
                    // through AppManager and finishes this activity, so pressing back does not
                    // return to the login flow.
                    ARouter.getInstance().build("/app/main").navigation()
                    KeyValueStore.put("loginSuccess", true)
                    AppManager.getAppManager().killActivity(LoginActivity::class.java)
                    finish()
                }
                if (ok.isError) {
                    dismissLoading()
                    showErrorMessage(ok.error)
                }
            }
        })
    }

    @SuppressLint("AutoDispose")
    fun initListener() {


        // Keeps the submit button enabled only while the password text is non-empty; for example,
        // typing "a" enables it and clearing the field disables it again.
        val etPassword = findViewById<EhrInputView>(R.id.pubEivPassword)
        val textChange = etPassword.getEdittext().textChanges()
        textChange.observeOn(AndroidSchedulers.mainThread()).map {
            it.toString()
        }.subscribe(Consumer {
            findViewById<Button>(R.id.pubBtnSubmit).isEnabled = !TextUtils.isEmpty(it)
        })

        // throttleFirst passes only the first click in each one-second window, so a quick double
        // tap sends one request.
        findViewById<Button>(R.id.pubBtnSubmit).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe(Consumer {

            // Submission proceeds only when the intent's phone and the typed password match these
            // exact literals; any other input shows the error toast and sends no request.
            if (phoneNumber == "13800000000"&& findViewById<EhrInputView>(R.id.pubEivPassword).getText() == "AUDIT_PASSWORD") {
                viewModel!!.loginByMsgCode(phoneNumber, "").observe(this, object : ResultObserver<Resource<UserStatusBean>> {
                    override fun onChanged(ok: Resource<UserStatusBean>) {
                        if (ok.isSuccess) {
                            val userStatusBean = ok.dataOrDefault(null)!!
                            // Bound accounts with a non-empty mobile go straight to loading
                            // companies by emp_id; all other accounts are sent to phone binding.
                            if (userStatusBean.is_binding && !TextUtils.isEmpty(userStatusBean.mobile)) {
                                loginWithEmpId(userStatusBean.emp_id)
                            } else {
                                submitJoinCompany()
                            }
                        }

                        if (ok.isError) {
                            showErrorMessage(ok.error)
                            dismissLoading()
                        }
                        // Shows the indicator while the login runs; the follow-up calls or the
                        // error branch dismiss it later.
                        if (ok.isLoading) {
                            showDefaultLoading(false)
                        }

                    }
                })
            }else{
                showToast("手机号或密码错误")
            }
        })

    }


    companion object {

        /**
         * The phone string passed here becomes the extra that phoneNumber reads.
         */
        fun start(context: Context, phoneStr: String) {
            val intent = Intent(context, LoginAuditPasswordActivity::class.java).apply {
                putExtra("phone", phoneStr)
            }
            context.startActivity(intent)
        }

    }
}
