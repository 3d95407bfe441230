/*
 * Lists the companies the user has not joined yet, binds the ones picked, and then makes the first
 * picked one current. initState fills the adapter with the unbound companies and adds a confirm
 * footer when there are rows. The footer click copies the enabled rows into companyList and sends
 * them to bindCompany. On success, createJoinObserver calls switchCompany with the first entry.
 * createSelectObserver then caches the result under "currentCompanyInfo", posts an ArgChecker
 * event, routes to "/app/main" and closes the login screens and this one. companyList is the state
 * these three steps share.
 */
package com.dravivex.train.mpublic.mvvm.ui.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltafen.common.architecture.integration.AppManager
import com.dravivex.train.AppComponent
import com.dravivex.train.ArgChecker
import com.dravivex.train.ComponentFactory
import com.dravivex.train.KeyValueStore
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

class CompanyJoinActivity : BaseTrainMvvmActivity<CompanyHandleViewModel>() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, CompanyJoinActivity::class.java))
        }
    }

    // Holds the rows that were enabled at the last confirm press. The join and select observers
    // read it later, so it is rebuilt before each bind request.
    private var companyList: MutableList<CompanyBean> = mutableListOf()
    private val companyAdapter by lazy { CompanyAdapter() }
    override fun injectComponent(component: AppComponent) {
        ComponentFactory.builder().appComponent(component).build().inject(this)
    }

    override fun initState(savedInstanceState: Bundle?) {
        // Unlike the change screen, an empty unbound list only shows the placeholder. The loading
        // state does nothing here, so no dialog appears during this load.
        viewModel!!.loadCompanies().observe(this, object : ResultObserver<Resource<CompanyMultiItem>> {
            override fun onChanged(resource: Resource<CompanyMultiItem>) {
                if (resource.isSuccess()) {
                    val result = resource.dataOrDefault(null)
                    result?.let {
                        companyAdapter.isUseEmpty = true
                        companyAdapter.setList(it.unBindCompany)
                        //添加尾部组件
                        if (companyAdapter.data.isNotEmpty()) {
                            // Without this check, footerWithEmptyEnable would also show the
                            // confirm button under the empty view.
                            companyAdapter.addFooterView(createFooterView())
                        }
                    }
                }

                if (resource.isError()) {
                    val e = resource.error
                    val dr = if (e is ApiException) e.displayMessage else e.message + ""
                    showToast(dr)
                }

                if (resource.isLoading()) {
                }
            }
        })
    }

    private fun createSelectObserver(): ResultObserver<Resource<CompanyBean>> {
        return object : ResultObserver<Resource<CompanyBean>> {
            override fun onChanged(resource: Resource<CompanyBean>) {
                if (resource.isSuccess()) {
                    val result = resource.dataOrDefault(null)
                    // Matches the reply to a picked row by emp_id to recover share_id and
                    // company_no, which are copied onto the reply before it is cached. For
                    // example, picking rows with emp_id 3 and 5 switches to 3, and row 3 supplies
                    // those fields. If no row matches, nothing is cached or posted, but navigation
                    // still happens.
                    val c = companyList.firstOrNull { it.emp_id == result?.emp_id }

                    if (result != null) {
                        c?.let {
                            result.share_id = c.share_id
                            result.company_no = c.company_no

                            //缓存公司信息
                            KeyValueStore.putParcelable("currentCompanyInfo", result)
                            //发出一个更新通知
                            EventBus.getDefault().post(ArgChecker("切换企业", result.emp_id, result.company_name))
                        }
                        //跳到首页
                        ARouter.getInstance().build("/app/main")
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(this@CompanyJoinActivity)
                        // Closes the login screens through AppManager as well as this one, so only
                        // the main page remains in this flow.
                        AppManager.getAppManager().killActivity(LoginMsgActivity::class.java)
                        AppManager.getAppManager().killActivity(LoginActivity::class.java)
                        finish()
                    }
                    // Runs for every success, including one without data, which stays on this
                    // screen.
                    dismissLoading()
                }

                if (resource.isError()) {
                    val e = resource.error
                    val dr = if (e is ApiException) e.displayMessage else e.message + ""
                    showToast(dr)
                    dismissLoading()
                }
            }
        }
    }

    private fun createEmptyView(): View {
        val view = layoutInflater.inflate(R.layout.layout_list_empty, null)
        view.findViewById<TextView>(R.id.tvNoDataHint).setText(R.string.pub_company_empty)
        return view
    }

    private fun createFooterView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.pub_item_bind_footer, null)
        val joinBtn = view.findViewById<Button>(R.id.pubJoinCom)
        joinBtn.setText(R.string.pub_confirm_join)
        // One map is reused across presses; its "emps" entry is overwritten on each press.
        val param = hashMapOf<String, Any>()
        joinBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Each enabled row adds exactly one map, which holds company_no and emp_id only
                // when they are non-null. So map and companyList always have the same size. For
                // example, three rows with two enabled give "emps" two entries.
                val map = mutableListOf<MutableMap<String, String?>>()
                // Rebuilt from scratch so rows disabled since the last press are dropped.
                companyList = mutableListOf()
                companyList.addAll(companyAdapter.data.filter { (it as CompanyBean).isEnable })
                companyList.forEach {
                    val t = mutableMapOf<String, String?>()
                    it.company_no?.let { it1 -> t["company_no"] = it1 }
                    it.emp_id?.let { it1 -> t["emp_id"] = it1 }
                    map.add(t)
                }

                // An empty map means no row was enabled. Returning here also keeps
                // companyList.first() in createJoinObserver from running on an empty list.
                if (map.isEmpty()) {
                    showToast("请选择企业")
                    return
                }
                param["emps"] = map
                viewModel!!.bindCompany(param).observe(this@CompanyJoinActivity, createJoinObserver())
            }
        })
        return view
    }

    private fun createJoinObserver(): ResultObserver<Resource<Any>> {
        return object : ResultObserver<Resource<Any>> {
            override fun onChanged(resource: Resource<Any>) {
                if (resource.isSuccess()) {
                    resource.dataOrDefault(null)
                    // companyList is non-empty here because the click handler returns before
                    // binding when nothing is enabled. A null emp_id is sent as an empty string.
                    val employeeId = companyList.first().emp_id ?: ""
                    viewModel!!.switchCompany(employeeId).observe(this@CompanyJoinActivity, createSelectObserver())
                }

                if (resource.isError()) {
                    val e = resource.error
                    val dr = if (e is ApiException) e.displayMessage else e.message + ""
                    showToast(dr)
                    dismissLoading()
                }

                // Only the bind request shows the dialog. createSelectObserver has no loading
                // branch, so the dialog stays up through the switch until its success or error
                // dismisses it.
                if (resource.isLoading()) {
                    showLoading()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.pub_activity_join_with_company
    }

    override fun initView(savedInstanceState: Bundle?) {
        pubRvCompany.layoutManager = LinearLayoutManager(context)
        companyAdapter.setMode(CompanyMultiItem.JOIN_TYPE)
        pubRvCompany.adapter = companyAdapter
        companyAdapter.setEmptyView(createEmptyView())
        // The empty view stays hidden until the first load turns isUseEmpty on, and
        // footerWithEmptyEnable lets a footer show together with it.
        companyAdapter.isUseEmpty = false
        companyAdapter.footerWithEmptyEnable = true
        pubTbChange.leftView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The layout is shared with the change screen, so the title is replaced with the join
        // text.
        pubTbChange.setTitle(getString(R.string.pub_join_company))
    }
}
