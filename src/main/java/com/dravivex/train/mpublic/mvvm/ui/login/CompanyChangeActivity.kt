/*
 * Shows the companies the user is already bound to and lets them pick which one is current.
 * initState asks the view model for the company lists and fills the adapter with the bound ones.
 * When unbound companies exist, it adds a footer button that opens CompanyJoinActivity. An empty
 * bound list sends the user to LoginActivity instead. Tapping a row calls switchCompany, merges
 * the reply into the CompanyBean stored under "currentCompanyInfo", posts an ArgChecker event on
 * the default EventBus and routes to "/app/main". Every Resource is checked for loading, success
 * and error in turn: loading shows a dialog, and success or error dismisses it.
 */
package com.dravivex.train.mpublic.mvvm.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dravivex.train.ArgChecker
import com.dravivex.train.AppComponent
import com.dravivex.train.ComponentFactory
import com.dravivex.train.KeyValueStore
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dravivex.train.ResultObserver
import com.dravivex.train.Resource
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.adapter.CompanyAdapter
import com.dravivex.train.mpublic.mvvm.model.entity.CompanyMultiItem
import com.dravivex.train.mpublic.mvvm.model.login.CompanyHandleViewModel
import org.greenrobot.eventbus.EventBus
import kotlinx.android.synthetic.main.pub_activity_join_with_company.*

class CompanyChangeActivity : BaseTrainMvvmActivity<CompanyHandleViewModel>() {
    // Created on first access, so initView can configure it and the load observer can fill it with
    // the same instance.
    private val companyAdapter by lazy { CompanyAdapter() }

    companion object {
        /**
         * Uses a plain explicit intent with no extras, so the screen loads all its data itself.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CompanyChangeActivity::class.java))
        }
    }

    override fun injectComponent(component: AppComponent) {
        ComponentFactory.builder().appComponent(component).build().inject(this)
    }

    override fun initState(savedInstanceState: Bundle?) {
        // viewModel is force-unwrapped, so injection must have set it before initState runs.
        viewModel!!.loadCompanies().observe(this, object : ResultObserver<Resource<CompanyMultiItem>> {
            override fun onChanged(resource: Resource<CompanyMultiItem>) {
                if (resource.isSuccess()) {
                    // A success without data gives null and leaves the list untouched, but the
                    // dialog is still dismissed after the let block.
                    val result = resource.dataOrDefault(null)
                    result?.let {

                        //没有绑定公司
                        if (it.bindCompany.isEmpty()) {
                            LoginActivity.start(context)
                            //清除当前公司
                            KeyValueStore.remove("currentCompanyInfo")
                            // The return leaves onChanged early and skips the dismissLoading at
                            // the end of the success branch, so the dialog is dismissed here
                            // first.
                            dismissLoading()
                            return
                        }

                        if (it.unBindCompany.isNotEmpty()) {
                            val footerView = LayoutInflater.from(context).inflate(R.layout.pub_item_bind_footer, null)
                            //添加footview
                            companyAdapter.addFooterView(footerView)
                            val joinBtn = footerView.findViewById<Button>(R.id.pubJoinCom)
                            joinBtn.setTextColor(ContextCompat.getColor(context, R.color.c0BB27A))
                            joinBtn.setBackgroundResource(R.drawable.view_selector_green_transparent_round_button_bg)
                            joinBtn.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    CompanyJoinActivity.start(context)
                                }
                            })

                            joinBtn.text = "加入其他企业"
                        }

                        // The empty view is switched on only now, so the placeholder set in
                        // initView does not appear before the first result.
                        companyAdapter.isUseEmpty = true
                        companyAdapter.setList(it.bindCompany)
                    }
                    dismissLoading()
                }

                if (resource.isError()) {
                    val e = resource.error
                    // An ApiException supplies its own display text. Other errors use their
                    // message, and the + "" turns a null message into the text "null".
                    val dr = if (e is ApiException) e.displayMessage else e.message + ""
                    // Enabling the empty view and refreshing shows the placeholder when the load
                    // fails before any rows were set.
                    companyAdapter.isUseEmpty = true
                    companyAdapter.notifyDataSetChanged()
                    showToast(dr)
                    dismissLoading()
                }

                if (resource.isLoading()) {
                    showLoadingWithText("加载中")
                }
            }
        })
    }

    private fun createEmptyView(): View {
        val view = layoutInflater.inflate(R.layout.layout_list_empty, null)
        view.findViewById<TextView>(R.id.tvNoDataHint).setText(R.string.pub_single_company)
        return view
    }


    override fun getLayoutId(): Int {
        return R.layout.pub_activity_join_with_company
    }

    override fun initView(savedInstanceState: Bundle?) {
        pubRvCompany.layoutManager = LinearLayoutManager(context)
        // Puts the shared adapter in CHANGE_TYPE mode; the join screen uses JOIN_TYPE with the
        // same adapter class.
        companyAdapter.setMode(CompanyMultiItem.CHANGE_TYPE)
        companyAdapter.setEmptyView(createEmptyView())
        pubRvCompany.adapter = companyAdapter
        // Kept off until the first load result so the empty placeholder does not show while
        // loading.
        companyAdapter.isUseEmpty = false
        companyAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, pos: Int) {
                // The adapter's data is cast to CompanyBean, so only CompanyBean rows may be put
                // into it.
                val c = companyAdapter.data[pos] as CompanyBean
                //change company
                viewModel!!.switchCompany(c.employee_id + "").observe(this@CompanyChangeActivity, object : ResultObserver<Resource<CompanyBean>> {
                    override fun onChanged(resource: Resource<CompanyBean>) {
                        if (resource.isSuccess()) {
                            val result = resource.dataOrDefault(null)
                            dismissLoading()
                            // The stored bean is updated in place: emp_id and company_name come
                            // from the switch reply, company_no and share_id from the tapped row.
                            // For example, tapping a row with company_no A whose reply carries
                            // emp_id 7 and name N stores emp_id 7, name N, company_no A. If the
                            // reply has no data or nothing is stored yet, nothing is saved, posted
                            // or navigated.
                            val currentCompany = KeyValueStore.getParcelable("currentCompanyInfo", CompanyBean::class.java)

                            if (result != null) {
                                if (currentCompany != null) {
                                    currentCompany.emp_id = result.emp_id
                                    currentCompany.company_name = result.company_name
                                    currentCompany.company_no = c.company_no
                                    currentCompany.share_id = c.share_id

                                    // Saved before the event is posted, so subscribers that read
                                    // "currentCompanyInfo" find the new company.
                                    KeyValueStore.putParcelable("currentCompanyInfo", currentCompany)

                                    //发出一个更新通知
                                    EventBus.getDefault().post(ArgChecker("切换企业", currentCompany.emp_id, currentCompany.company_name))

                                    //跳到首页
                                    ARouter.getInstance().build("/app/main")
                                            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .navigation(this@CompanyChangeActivity)
                                }
                            }
                        }

                        if (resource.isError()) {
                            val e = resource.error
                            dismissLoading()
                            val dr = if (e is ApiException) e.displayMessage else e.message + ""
                            showToast(dr)
                        }

                        if (resource.isLoading()) {
                            showLoadingWithText("切换企业中")
                        }
                    }
                })
            }
        })
        // The toolbar's left view closes the screen without switching.
        pubTbChange.leftView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }
}
