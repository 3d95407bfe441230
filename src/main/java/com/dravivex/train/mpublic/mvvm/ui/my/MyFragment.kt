/*
 * Builds the user's "my" page: profile fields, course and learning-time counts, the current
 * company name, and entry points to records, company change, help pages, logout and a face-match
 * test. Loading starts in lazyLoad, which shows a loading indicator and asks the view model for
 * the info. The observer registered in initData then fills the views and ends both the loading
 * indicator and the pull-to-refresh. Pull-to-refresh and any non-null ArgChecker event from
 * EventBus run the same load again. The face-match item makes its own request and picks a dialog
 * from the reply.
 */
package com.dravivex.train.mpublic.mvvm.ui.my

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.AppComponent
import com.dravivex.train.ArgChecker
import com.dravivex.train.ComponentFactory
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.ImageLoader
import com.dravivex.train.KeyValueStore
import com.dravivex.train.ResultObserver
import com.dravivex.train.Resource
import com.alibaba.android.arouter.launcher.ARouter
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.common.H5Constants
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.getNameDrawable
import com.dravivex.train.basesdk.util.logout
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.commonview.itemlayout.TrainItemLayout
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.ManualMathFaceResultsBean
import com.dravivex.train.mpublic.mvvm.model.entity.MyInfoBean
import com.dravivex.train.mpublic.mvvm.model.my.MyFragmentViewModel
import com.dravivex.train.mpublic.mvvm.ui.login.CompanyChangeActivity
import com.dravivex.train.mpublic.mvvm.ui.my.record.RecordListActivity
import com.hjq.toast.ToastUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The view model type parameter is the one the base class supplies as viewModel; every use here is
 * null-safe, so a missing view model only means nothing loads.
 */
class MyFragment : BaseTrainMvvmFragment<MyFragmentViewModel>() {

    override fun getLayoutId(): Int {
        return R.layout.pub_fragment_my
    }

    /**
     * Builds a component on top of the given AppComponent and injects this fragment through it.
     */
    override fun injectComponent(appComponent: AppComponent) {
        ComponentFactory.builder().appComponent(appComponent).build().inject(this)
    }

    /**
     * Sets up the static parts of the page: no left title icon, no load-more, and the about row
     * showing the version text formatted through pub_version. After that it wires every click and
     * refresh handler.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TitleBar>(R.id.pubTitle).setLeftIcon(null)
        // Only pull-to-refresh stays enabled, because the page shows a single block of info rather
        // than a paged list.
        view.findViewById<SmartRefreshLayout>(R.id.pubRefreshLayout).setEnableLoadMore(false)
        view.findViewById<TrainItemLayout>(R.id.pubItemAbout).setValue(
            getString(
                R.string.pub_version,
                "2.3.0"
            )
        )
        initListeners()
    }

    /**
     * Every handler looks its view up through requireView(), so this runs only while the fragment
     * has a view.
     */
    fun initListeners() {
        requireView().findViewById<AppCompatTextView>(R.id.pubTvQueryTrainRecords).setOnClickListener {
            RecordListActivity.start(requireActivity())
        }
        // The reload result arrives through infoLiveData in initData, not here. With no
        // viewModel, nothing is loaded.
        requireView().findViewById<SmartRefreshLayout>(R.id.pubRefreshLayout).setOnRefreshListener { viewModel?.loadMyInfo() }
        requireView().findViewById<TrainItemLayout>(R.id.pubItemReplaceCompany).setOnClickListener {
            CompanyChangeActivity.start(requireActivity())
        }
        requireView().findViewById<TrainItemLayout>(R.id.pubItemFunctionsIntroduce).setOnClickListener(
            FunctionsIntroduceClickListener
        )
        requireView().findViewById<TrainItemLayout>(R.id.pubItemHelp).setOnClickListener(HelpClickListener)
        requireView().findViewById<TrainItemLayout>(R.id.pubItemAbout).setOnClickListener(
            AboutClickListener
        )
        requireView().findViewById<AppCompatTextView>(R.id.pubTvLogout).setOnClickListener {
            MessageDialog.Builder(requireActivity())
                .setMessage(R.string.pub_logout_dialog_message)
                .setConfirmText(R.string.sdk_ok)
                .setCancelText(R.string.sdk_cancel)
                .setListener(LogoutDialogListener)
                .show()
        }
        // Each tap calls loadManualMathFace and observes the LiveData it returns, with this
        // fragment as lifecycle owner.
        requireView().findViewById<TrainItemLayout>(R.id.pubItemFaceMatchTest).setOnClickListener {
            val manualData = viewModel?.loadManualMathFace()
            manualData?.observe(this, object: ResultObserver<Resource<ManualMathFaceResultsBean>> {
                override fun onChanged(manualFaceResultsBean: Resource<ManualMathFaceResultsBean>) {
                    // The three states are checked with separate ifs rather than else-if, so each
                    // one is handled on its own when the resource reports it.
                    if (manualFaceResultsBean.isLoading()) {
                        showDefaultLoading()
                    }
                    if (manualFaceResultsBean.isSuccess()) {
                        // dataOrDefault(null) yields null when the reply carries no data. In that
                        // case the loading indicator is hidden and no dialog appears.
                        val data = manualFaceResultsBean.dataOrDefault(null)
                        hideLoading()
                        if (data != null) {
                            // When can_face_check is true, the hint dialog's confirm button opens
                            // the face scan through FaceMatchDialogListener.
                            if (data.can_face_check) {
                                MessageDialog.Builder(requireActivity())
                                    .setMessage(R.string.pub_manual_match_face_hint)
                                    .setConfirmText(R.string.sdk_ok)
                                    .setListener(FaceMatchDialogListener)
                                    .show()
                            } else {
                                // Only tip_code 1 (a no-match-needed hint) and 2 (a
                                // no-profile-picture hint) show a dialog. Any other code, with
                                // can_face_check false, shows nothing after the loading indicator
                                // is hidden.
                                when (data.tip_code) {
                                    1 -> {
                                        MessageDialog.Builder(requireActivity())
                                            .setMessage(R.string.pub_not_need_match_face_hint)
                                            .setConfirmText(R.string.sdk_ok)
                                            .setCancelText("")
                                            .show()
                                    }
                                    2 -> {
                                        MessageDialog.Builder(requireActivity())
                                            .setMessage(R.string.pub_no_profile_picture)
                                            .setConfirmText(R.string.sdk_ok)
                                            .setCancelText("")
                                            .show()
                                    }
                                }
                            }
                        }
                    }
                    if (manualFaceResultsBean.isError()) {
                        val e = manualFaceResultsBean.getError()
                        // An ApiException brings its own displayMessage. Any other error falls
                        // back to its message, or to the error's own description when it has
                        // none, so the toast always gets a String.
                        val msg = when(e) {
                            is ApiException -> e.displayMessage
                            else -> e.message ?: e.toString()
                        }
                        // The loading indicator is hidden before the toast, so a failed request
                        // does not leave the spinner up.
                        hideLoading()
                        ToastUtils.show(msg)
                    }
                }

            })
        }
    }

    /**
     * Registers the single observer for the info LiveData. Every later loadMyInfo call, from
     * lazyLoad or from a refresh, reports its result here.
     */
    override fun initData(savedInstanceState: Bundle?) {
        viewModel?.getInfoLiveData()?.observe(this, object : ResultObserver<Resource<MyInfoBean>> {
            // A null resource is ignored. Success and error both hide the loading shown in
            // lazyLoad and call finishRefresh() on the refresh layout, so a reply of either kind
            // ends the wait.
            override fun onChanged(resource: Resource<MyInfoBean>?) {
                resource?.apply {
                    if (resource.isSuccess()) {
                        // A success without data still hides the loading indicator and finishes
                        // the refresh, but leaves all text and images as they were.
                        val data = resource.dataOrDefault(null)
                        hideLoading()
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubRefreshLayout).finishRefresh()
                        data?.apply {
                            // Each section is written only when present. A missing userInfoBean,
                            // courseCountBean or learningTimeBean keeps whatever the views showed
                            // before.
                            userInfoBean?.apply {
                                requireView().findViewById<AppCompatTextView>(R.id.pubTvName).text =
                                    this.emp_name
                                requireView().findViewById<AppCompatTextView>(R.id.pubTvDepName).text =
                                    this.dep_name
                                requireView().findViewById<AppCompatTextView>(R.id.pubTvJobName).text =
                                    this.job_title_name
                                // Loads the portrait from head_img_url. The last argument is a
                                // drawable that getNameDrawable builds from emp_name, or null when
                                // emp_name is null.
                                ImageLoader.loadImage(
                                    requireActivity(),
                                    this.head_img_url,
                                    requireView().findViewById<AppCompatImageView>(R.id.pubIvPortrait),
                                    emp_name?.getNameDrawable(requireActivity())
                                )
                            }
                            courseCountBean?.apply {
                                requireView().findViewById<AppCompatTextView>(R.id.pubTvCourseCountTitle).text =
                                    this.text
                                // A null count shows "0", while for example a count of 12 shows
                                // "12". The title comes from the bean's own text.
                                requireView().findViewById<AppCompatTextView>(R.id.pubTvCourseCount).text =
                                    count?.toString() ?: "0"
                            }
                            learningTimeBean?.apply {
                                requireView().findViewById<AppCompatTextView>(R.id.pubTvLearningTimeTitle).text =
                                    this.text
                                requireView().findViewById<AppCompatTextView>(R.id.pubTvLearningTime).text =
                                    count?.toString() ?: "0"
                            }
                        }
                    }
                    // On error the page keeps its old contents. Only the loading indicator and the
                    // refresh animation are ended.
                    if (this.isError()) {
                        this.getError()
                        hideLoading()
                        requireView().findViewById<SmartRefreshLayout>(R.id.pubRefreshLayout).finishRefresh()
                    }
                }
            }
        })
    }

    /**
     * 继承此方法将fragment改造为懒加载模式
     */
    fun isLazyLoad(): Boolean = true

    /**
     * Shows the loading indicator that the initData observer later hides, then starts the info
     * load. The company row is filled at once from local storage, so it does not wait for the
     * network reply.
     */
    override fun lazyLoad() {
        showDefaultLoading()
        viewModel?.loadMyInfo()
        // Reads the saved CompanyBean under "currentCompanyInfo". When nothing is stored, the row
        // is set to an empty value.
        val companyBean = KeyValueStore.getParcelable("currentCompanyInfo", CompanyBean::class.java)
        requireView().findViewById<TrainItemLayout>(R.id.pubItemReplaceCompany).setValue(companyBean?.company_name ?: "")
    }

    /**
     * With ThreadMode.POSTING this runs on whichever thread posted the event. Priority 2 orders it
     * against other subscribers of the same event, and sticky = false means only events posted
     * after registration arrive.
     */
    @Subscribe(priority = 2, sticky = false, threadMode = ThreadMode.POSTING)
    fun onMessageEventPost(arg: ArgChecker?) {
        // A null event is ignored. Any non-null ArgChecker, whatever its contents, reruns the full
        // lazyLoad: loading indicator, info reload and company name.
        arg?.apply {
            lazyLoad()
        }
    }

    /**
     * This and the next two listeners are stateless singleton objects. Each opens the browser
     * route with a url built by H5Constants.buildWifiHelpUrl from its own fixed code.
     */
    object FunctionsIntroduceClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/browser/BrowserActivity").withString(
                "url",
                H5Constants.buildWifiHelpUrl("A000A6")
            ).navigation()
        }
    }

    object HelpClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/browser/BrowserActivity").withString(
                "url",
                H5Constants.buildWifiHelpUrl("A000A5")
            ).navigation()
        }
    }

    object AboutClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/browser/BrowserActivity").withString(
                "url",
                H5Constants.buildWifiHelpUrl("A000AQ")
            ).navigation()
        }
    }

    /**
     * Confirming the logout dialog calls logout(true). Only onConfirm is defined here.
     */
    object LogoutDialogListener : DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            logout(true)
        }
    }

    /**
     * Confirming the face-match hint opens the face-scan screen, passing pub_match_face_type 3 and
     * gx_record false as extras.
     */
    object FaceMatchDialogListener : DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            ARouter.getInstance().build("/public/ScanFaceStartActivity")
                .withInt("pub_match_face_type", 3)
                .withBoolean("gx_record", false)
                .navigation()

        }
    }
}
