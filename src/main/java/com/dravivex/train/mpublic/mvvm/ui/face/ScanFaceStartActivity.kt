/*
 * Runs the face check-in start screen, from the camera permission check through face verification
 * to the result sent back to the caller. On create it loads the user's info to put their name in
 * the title. A throttled button tap starts the camera permission check, and once permission is
 * granted the view model picks a face vendor. Type "2" launches the Baidu liveness screen, whose
 * result comes back through onActivityResult under request code 8; type "1" loads signed verify
 * parameters and runs FaceVerifyUtils. Both paths end in handleFaceResult, which sets the shared
 * punchSuccess flag and uploads the outcome; that flag is what every exit path returns to the
 * caller.
 */
package com.dravivex.train.mpublic.mvvm.ui.face

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.AppComponent
import com.dravivex.train.ComponentFactory
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.FaceVerifyUtils
import com.dravivex.train.KeyValueStore
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.dravivex.train.basesdk.entity.UserInfoBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.jumpAppDetail
import com.dravivex.train.commonservice.IScanFaceService
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.FaceVendorBean
import com.dravivex.train.mpublic.mvvm.model.entity.ScanFaceVerifyInfoBean
import com.dravivex.train.mpublic.mvvm.model.face.ScanFaceStartViewModel
import com.hjq.toast.ToastUtils
import com.jakewharton.rxbinding4.view.clicks

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.pub_activity_scan_face_start.*

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * 扫脸签到 - 开始页
 */
@Route(path = "/public/ScanFaceStartActivity")
@RuntimePermissions
class ScanFaceStartActivity :
    BaseTrainMvvmActivity<ScanFaceStartViewModel>() {

    /**
     * Defaults to 1 when the extra is absent; it picks the vendor lookup and decides whether
     * handleFaceResult uploads a verify record (only for 1 or 2).
     */
    private val startType by lazy {
        intent.getIntExtra(
            "pub_match_face_type",
            1
        )
    }

    /**
     * 签到来源，随结果一起回传
     */
    private val punchSource by lazy {
        intent.getIntExtra("pub_punch_source", 0)
    }

    /**
     * Lazy, so the current-time fallback is taken on first access, in handleFaceResult, not when
     * the screen opens.
     */
    private val recordId by lazy {
        intent.getLongExtra(
            "recordId",
            System.currentTimeMillis()
        )
    }

    /**
     * Controls whether the face hint is shown and is passed on to the Baidu liveness screen.
     */
    private val gxRecord by lazy {
        intent.getBooleanExtra("gx_record", false)
    }
    /**
     * Written by handleFaceResult, handleFaceError and the Baidu result branch, and read whenever
     * a result intent is built, so it holds the latest attempt's outcome.
     */
    private var punchSuccess = false
    /**
     * Replaced in initView with the intent extra, which may be null; it is forwarded to both
     * verify paths.
     */
    private var punchNo: String?=""

    override fun initState(savedInstanceState: Bundle?) {
        // The observer is called repeatedly as the resource moves from loading to success or
        // error.
        viewModel?.loadUserInfo()
            ?.observe(this, object : Observer<Resource<UserInfoBean>> {
                override fun onChanged(result: Resource<UserInfoBean>?) {
                    if (result!!.isLoading) {
                        showLoading()
                    }
                    if (result.isSuccess) {
                        dismissLoading()
                        result.dataOrDefault(null)?.let {
                            pubTvTitle.text =
                                getString(R.string.pub_start_scan_face_title, it.emp_name)
                        }
                    }
                    // On error the title is still formatted, with an empty name, so the
                    // placeholder is filled rather than left raw.
                    if (result.isError) {
                        dismissLoading()
                        pubTvTitle.text =
                            getString(R.string.pub_start_scan_face_title, "")
                    }
                }
            })
    }

    override fun getTitleId(): Int = R.id.pubTitle

    override fun getLayoutId(): Int = R.layout.pub_activity_scan_face_start

    @SuppressLint("AutoDispose")
    override fun initView(savedInstanceState: Bundle?) {
        // Read here rather than lazily, so it is set before any tap can start a verify flow.
        punchNo = intent.getStringExtra("pub_punchNo")
        if (gxRecord) {
            pubTvFaceHint.visibility = View.VISIBLE
        } else {
            pubTvFaceHint.visibility = View.GONE
        }
        val actionBtn = findViewById<AppCompatButton>(R.id.pubBtnStart)
        // throttleFirst keeps the first tap and drops the others within one second, so a double
        // tap does not start two permission checks and vendor lookups.
        actionBtn.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                // The generated wrapper runs startFaceCapture only when CAMERA is granted,
                // otherwise it routes to the rationale, denied or never-ask-again handlers below.
                startFaceCaptureWithPermissionCheck()
            }

    }


    @OnShowRationale(Manifest.permission.CAMERA)
    fun onCameraShowRationale(request: PermissionRequest) {
        // Confirm calls proceed(), which re-issues the system permission request; cancel does
        // nothing, so the capture simply does not start.
        MessageDialog.Builder(this)
            .setTitle(R.string.sdk_prompt)
            .setMessage(R.string.sdk_face_match_camera_permissions_rationale)
            .setConfirmText(R.string.sdk_awarded)
            .setCancelText(R.string.sdk_refused)
            .setListener(object : DialogButtonListener {
                override fun onConfirm(dialog: BaseDialog) {
                    request.proceed()
                }

                override fun onCancel(dialog: BaseDialog) {}
            })
            .show()
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun onCameraPermissionDenied() {
        ToastUtils.show(R.string.sdk_face_match_camera_permissions_denied)
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun onCameraNeverAskAgain() {
        // Shown once the user has blocked the prompt, because the system dialog can no longer be
        // shown from here.
        MessageDialog.Builder(this)
            .setTitle(R.string.sdk_prompt)
            .setMessage(R.string.sdk_permission_never_ask_again)
            .setConfirmText(R.string.sdk_permission_go_setting)
            .setCancelText(R.string.sdk_refused)
            .setListener(object : DialogButtonListener {
                override fun onConfirm(dialog: BaseDialog) {
                    // Opens the app's settings page with request code 4096; onActivityResult
                    // re-runs the permission check when the user returns.
                    jumpAppDetail(this@ScanFaceStartActivity, 4096)
                }

                override fun onCancel(dialog: BaseDialog) {}
            })
            .show()
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    fun startFaceCapture() {
        // Only reached with camera permission granted; the vendor's type decides which SDK runs.
        viewModel?.loadFaceVendor(startType)
            ?.observe(this, object : Observer<Resource<FaceVendorBean>> {
                /**
                 * 处理结果通知
                 *
                 * @param result
                 */
                override fun onChanged(result: Resource<FaceVendorBean>?) {
                    if (result!!.isLoading) {
                        showDefaultLoading(false)
                    }
                    if (result.isSuccess) {
                        result.dataOrDefault(null)?.let {
                            // Only types "2" and "1" are handled; any other value does nothing
                            // further.
                            when (it.type) {
                                "2" -> {
                                    dismissLoading()
                                    //百度人脸识别
                                    // 把当前人脸识别次数设置为0
                                    KeyValueStore.put(
                                        "baidu_face_match_fail_num",
                                        0
                                    )
                                    BaiduFaceLivenessTwoActivity.launchForResult(
                                        this@ScanFaceStartActivity,
                                        gxRecord,
                                        punchNo,
                                        startType
                                    )
                                }

                                "1" -> {
                                    // Fetches the signed session parameters for channel "1", which
                                    // startFaceVerify passes straight to the SDK.
                                    viewModel?.loadScanFaceVerifyInfo(
                                        "1",
                                        startType
                                    )
                                        ?.observe(this@ScanFaceStartActivity,
                                            object :
                                                Observer<Resource<ScanFaceVerifyInfoBean>> {
                                                override fun onChanged(resource: Resource<ScanFaceVerifyInfoBean>?) {
                                                    if (resource!!.isSuccess) {
                                                        resource.dataOrDefault(null)!!.let { bean->
                                                            startFaceVerify(
                                                                punchNo,
                                                                bean.faceId,
                                                                bean.orderNo,
                                                                bean.faceOrderNo,
                                                                bean.appId,
                                                                bean.nonce,
                                                                bean.userid,
                                                                bean.sign,
                                                                bean.verifyMode,
                                                                bean.facetype,
                                                                bean.keyLicence
                                                            )
                                                        }
                                                    }
                                                    if (resource.isError) {
                                                        val error = resource.error
                                                        dismissLoading()
                                                        handleFaceError(error)
                                                    }
                                                }
                                            })
                                }
                                else -> {}
                            }
                        }
                    }

                    // A failed vendor lookup goes through the same error handling as a failed
                    // verify-info load.
                    if (result.isError) {
                        val error = result.error
                        dismissLoading()
                        handleFaceError(error)
                    }
                }
            })
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        ss: Array<String>,
        grantResults: IntArray
    ) {
        // The two-argument overload below is the PermissionsDispatcher-generated dispatcher;
        // without it the annotated callbacks would never be reached.
        super.onRequestPermissionsResult(requestCode, ss, grantResults)
        // NOTE: delegate the permission handling to generated method
        onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Builds the component from the app component and injects this activity's dependencies.
     */
    override fun injectComponent(appComponent: AppComponent) {
        ComponentFactory.builder()
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    /**
     * Turns an error into a message. ApiException code 100 and 400601 show a dialog and give an
     * empty toast text; other ApiExceptions use displayMessage; other errors use message + "", so
     * a null message becomes the text "null". For example, code 400601 shows the oversize dialog
     * and then passes "" to the toast. It always clears punchSuccess.
     */
    private fun handleFaceError(error: Throwable) {
        dismissLoading()
        val message = if (error is ApiException) {
            when (error.code) {
                100 -> {
                    MessageDialog.Builder(this)
                        .setMessage(R.string.pub_no_profile_picture)
                        .setConfirmText(R.string.sdk_i_know)
                        .setCancelText("")
                        .show()
                    ""
                }
                400601 -> {
                    // 参数过大的提示
                    MessageDialog.Builder(this)
                        .setMessage(R.string.pub_parameter_oversize)
                        .setConfirmText(R.string.sdk_i_know)
                        .setCancelText("")
                        .show()
                    ""
                }
                else -> error.displayMessage
            }
        } else {
            error.message + ""
        }
        ToastUtils.show(message)
        punchSuccess = false
    }

    // ==================== 扫脸核心逻辑 ====================

    private fun startFaceVerify(
        punchNo: String?, faceId: String, orderNo: String, faceOrderNo: String?,
        openApiAppId: String, openApiNonce: String, openApiUserId: String, openApiSign: String,
        verifyMode: Int, faceType: Int, keyLicence: String
    ) {
        // The SDK reports back through the callback; only onTokenReceived counts as success, and
        // it is also the only callback that closes the screen.
        FaceVerifyUtils.create().initFaceVerify(
            this,
            faceId, orderNo, openApiAppId, openApiNonce, openApiUserId, openApiSign, verifyMode, faceType, keyLicence,
            object : IScanFaceService.ScanFaceCallback {
                // Records success on channel "1", then returns RESULT_OK with pub_is_success (now
                // true) and the punch source, and finishes.
                override fun onTokenReceived(sdkToken: String?, data: String?, faceSign: String?) {
                    handleFaceResult(punchNo, faceOrderNo, true, "1", null)
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("pub_is_success", punchSuccess)
                        putExtra("pub_punch_source", punchSource)
                    })
                    finish()
                }

                // Counts as a failure: shows the SDK's description and uploads resultCode as the
                // fail reason, while the screen stays open so the user can tap again.
                override fun onResult(resultCode: String?, resultDesc: String?) {
                    ToastUtils.show(resultDesc + "")
                    handleFaceResult(punchNo, faceOrderNo, false, "1", resultCode)
                }

                // Only hides the loading indicator; no result is recorded, so the user can start
                // again.
                override fun onRetry() { dismissLoading() }
                override fun onCancel() {}
            })
    }

    /**
     * Sets punchSuccess, then uploads. A save-result call with recordId happens only for startType
     * 1 or 2 and channel "1"; a missing faceOrderNo is sent as "". The notify call runs on every
     * path. For example, a Baidu result (channel "2") or startType 3 sends only the notify. The
     * empty observers exist only so the calls run.
     */
    private fun handleFaceResult(punchNo: String?, faceOrderNo: String?, success: Boolean, matchChannelType: String, failReason: String?) {
        punchSuccess = success
        // 根据扫脸的方式，调用不同的上传接口
        when (startType) {
            1, 2 -> {
                if (matchChannelType == "1") {
                    viewModel?.saveScanFaceVerifyResult(success, faceOrderNo ?: "", recordId, matchChannelType, failReason)
                        ?.observe(this, Observer<Resource<BaseResp<Any>>> { })
                }
            }
        }
        viewModel?.manualMathFaceNotify(success)
            ?.observe(this, Observer<Resource<BaseResp<Any>>> { })
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // 4096 is the return from the settings page; 8 is handled as the Baidu liveness result.
        when (requestCode) {
            4096 -> {
                // 从设置页返回后重新检查相机权限
                startFaceCaptureWithPermissionCheck()
            }
            8 -> {
                //百度人脸识别结果
                punchSuccess = resultCode == Activity.RESULT_OK
                handleFaceResult(punchNo, data?.getStringExtra("face_order_No"), punchSuccess, "2", null)
                // On failure the screen stays open for another attempt; the failure is already
                // recorded above.
                if (punchSuccess) {
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra("pub_is_success", punchSuccess)
                        putExtra("pub_punch_source", punchSource)
                    })
                    finish()
                }
            }
        }
    }

    /**
     * Always sends RESULT_OK; the real outcome is in pub_is_success, which stays false if no
     * attempt has succeeded.
     */
    override fun onBackPressed() {
        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("pub_is_success",punchSuccess)
                putExtra("pub_punch_source", punchSource)
            }
        )
        super.onBackPressed()
    }
    /**
     * Same result as back press, so leaving through the title bar gives the caller the same data.
     */
    override fun onLeftClick(v: View?) {
        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("pub_is_success",punchSuccess)
                putExtra("pub_punch_source", punchSource)
            }
        )
        super.onLeftClick(v)
    }
}
