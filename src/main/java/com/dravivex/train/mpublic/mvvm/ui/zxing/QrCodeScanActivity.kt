/*
 * Runs a QR code scanner screen: the camera view decodes frames continuously, and images picked
 * from the album are decoded on a worker thread, with both sources feeding handleContent.
 * decodedContents holds texts already being handled, so the same code seen on many frames is
 * processed once; failure paths schedule its removal after 5 seconds so it can be scanned again.
 * Codes with an http prefix containing the expected host are resolved through the view model by
 * their "scene" query parameter, then either routed to the returned target or passed to
 * handleUserInfo, which may run the regulatory SDK and save an auth result first. Album access is
 * gated by storage permissions through PermissionsDispatcher-generated functions, and returning
 * from app settings (request 4096) re-runs that check.
 */
package com.dravivex.train.mpublic.mvvm.ui.zxing

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.titlebar.TitleBar
import com.dravivex.train.ComponentFactory
import com.dravivex.train.AppComponent
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.KeyValueStore
import com.dravivex.train.Logger
import com.dravivex.train.QrCodeDecoder
import androidx.core.content.ContextCompat
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.onRequestPermissionsResult
import com.dravivex.train.showAlbumWithPermissionWithPermissionCheck
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.dravivex.train.basesdk.entity.GxUserInfoBean
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.GxRegulatoryUtils
import com.dravivex.train.basesdk.util.PhotoFromPhotoAlbumUtil
import com.dravivex.train.basesdk.util.TrainRoute
import com.dravivex.train.basesdk.util.jumpAppDetail
import com.dravivex.train.basesdk.util.trainAutoDispose
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.zxing.QrCodeScanViewModel
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.google.zxing.client.android.BeepManager
import com.journeyapps.barcodescanner.DecoratedBarcodeView

import io.reactivex.rxjava3.core.Observable

import java.util.concurrent.TimeUnit

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 *  description : 二维码
 * 
 */
@RuntimePermissions
@Route(path = "/public/QrCodeScanActivity")
class QrCodeScanActivity : BaseTrainMvvmActivity<QrCodeScanViewModel>() {

    /**
     * Mirrors the torch state set by the pubIvLight button; it starts false on the assumption that
     * the torch is off when the screen opens.
     */
    private var torchOn = false
    /**
     * Created on first use, when handleContent accepts a matching code.
     */
    private val beepManager by lazy { BeepManager(this) }
    /**
     * Texts currently being handled or cooling down; the decode callback skips any text listed
     * here, and only the 5-second timers remove entries.
     */
    private val decodedContents by lazy { mutableListOf<String>() }

    override fun initImmersionBar() {
        with(ImmersionBar.with(this)) {
            keyboardEnable(isKeyboardEnable())
            keyboardMode(getKeyboardMode())
            statusBarDarkFont(false)
            setOnBarListener(this@QrCodeScanActivity::onBarChange)
            init()
            init()
        }
    }

    override fun getTitleId(): Int = R.id.pubTitle

    override fun getLayoutId(): Int = R.layout.pub_activity_custom_capture

    override fun injectComponent(appComponent: AppComponent) {
        ComponentFactory.builder()
            .appComponent(appComponent)
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // initializeFromIntent below reads its settings from this intent's extras, so the prompt
        // has to be added before that call.
        intent.putExtra("PROMPT_MESSAGE", getString(R.string.pub_qr_code_hint))

        findViewById<TitleBar>(R.id.pubTitle).apply {
            // mutate() gives this title bar its own drawable state, so the white color filter does
            // not tint other users of the same back icon.
            leftIcon = getDrawable(R.drawable.bar_icon_back_black)?.mutate()?.apply {
                setColorFilter(
                    ContextCompat.getColor(this@QrCodeScanActivity, R.color.cFFFFFF),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }

        // The callback fires for each decoded frame, so a code held in front of the camera arrives
        // many times per second.
        findViewById<DecoratedBarcodeView>(R.id.pubZxingBarcodeScanner)
            .decodeContinuous { result ->
                Logger.d("二维码内容：" + result.text)
                // Marking the text before handling it is what stops the following frames with the
                // same code from starting duplicate requests.
                if (!decodedContents.contains(result.text)) {
                    decodedContents.add(result.text)
                    handleContent(result.text)
                }
            }

        findViewById<DecoratedBarcodeView>(R.id.pubZxingBarcodeScanner).initializeFromIntent(intent)


        findViewById<TitleBar>(R.id.pubTitle).apply {
            // The cast throws ClassCastException unless the title bar sits directly in a
            // ConstraintLayout; the top margin equal to the status bar height keeps the bar clear
            // of the status bar area.
            val margin = with(layoutParams) {
                this as ConstraintLayout.LayoutParams
            }
            margin.setMargins(0, ImmersionBar.getStatusBarHeight(this@QrCodeScanActivity), 0, 0)
        }

        findViewById<AppCompatImageView>(R.id.pubIvAlbum).setOnClickListener {
            // The generated function calls showAlbumWithPermission once storage permission is
            // granted and otherwise goes through the rationale, denied or never-ask-again
            // callbacks.
            showAlbumWithPermissionWithPermissionCheck()
        }

        findViewById<AppCompatImageView>(R.id.pubIvLight).setOnClickListener {
            // The icon is switched together with the torch, and torchOn flips after either branch,
            // so the next tap does the opposite.
            if (torchOn) {
                findViewById<DecoratedBarcodeView>(R.id.pubZxingBarcodeScanner)
                    .setTorchOff()
                findViewById<AppCompatImageView>(R.id.pubIvLight)
                    .setImageResource(R.drawable.pub_icon_qr_light_normal)
            } else {
                findViewById<DecoratedBarcodeView>(R.id.pubZxingBarcodeScanner)
                    .setTorchOn()
                findViewById<AppCompatImageView>(R.id.pubIvLight)
                    .setImageResource(R.drawable.pub_icon_qr_light_press)
            }
            torchOn = !torchOn
        }

        // Devices without a camera flash never show the torch button.
        findViewById<ImageView>(R.id.pubIvLight).visibility =
            if (!hasFlashlight()) View.GONE else View.VISIBLE

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 4 comes from openAlbum; 4096 comes from jumpAppDetail when the user returns
        // from the app settings page.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && data != null && data.data != null) {
            val selectedImage = data.data
            // Converts the picked content URI to a file path; an empty path means it could not be
            // resolved and only a toast is shown.
            val imagePath = PhotoFromPhotoAlbumUtil.getRealPathFromUri(this, selectedImage!!)
            if (!TextUtils.isEmpty(imagePath)) {
                // Decoding a full image runs off the UI thread, and a result is posted back with
                // runOnUiThread before handleContent touches views or the view model.
                Thread(Runnable {
                    val scanResult = QrCodeDecoder.decode(imagePath)
                    if (!TextUtils.isEmpty(scanResult)) {
                        Logger.d("二维码内容：$scanResult")
                        runOnUiThread {
                            // Album results do not go through the decodedContents check, so
                            // picking the same image twice handles it twice.
                            handleContent(scanResult)
                        }
                    } else {
                        ToastUtils.show(R.string.pub_get_album_error)
                    }
                }).start()
            } else {
                ToastUtils.show(R.string.pub_get_album_error)
            }
        } else if (requestCode == 4096) {
            showAlbumWithPermissionWithPermissionCheck()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The scanner view gets the first chance to consume the key; keys it does not handle fall
        // through to the activity.
        return  findViewById<DecoratedBarcodeView>(R.id.pubZxingBarcodeScanner).onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        // Releases the camera while the screen is not in the foreground; resume() in onResume
        // reopens it and restarts decoding.
        findViewById<DecoratedBarcodeView>(R.id.pubZxingBarcodeScanner).pause()
    }

    override fun onResume() {
        super.onResume()
        findViewById<DecoratedBarcodeView>(R.id.pubZxingBarcodeScanner).resume()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the generated dispatcher, which invokes the annotated permission
        // callbacks below.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun handleContent(content: String) {
        // For example, content ending in "?scene=42" on the expected host yields scene "42"; a URL
        // without the parameter sends "". Plain text such as "abc" takes the else branch.
        if (content.startsWith("http") && content.contains("qr.example")) {
            beepManager.playBeepSoundAndVibrate()
            val scene = Uri.parse(content).getQueryParameter("scene") ?: ""
            viewModel?.loadQrCodeInfo(scene)
                ?.observe(this) { resource ->

                    if (resource.isLoading) {
                        showLoading()
                    }

                    if (resource.isSuccess) {
                        val data = resource.dataOrDefault(null)
                        dismissLoading()

                        data?.let {
                            // Only users flagged with gxRecordPer go through the study-time and
                            // regulatory checks; everyone else is routed straight to app_target
                            // and the screen closes.
                            if (data.gxUserInfoBean != null && data.gxUserInfoBean!!.gxRecordPer == true) {
                                handleUserInfo(data.gxUserInfoBean!!, "${data.app_target}", content)
                            } else {
                                TrainRoute.navigation(this@QrCodeScanActivity,
                                    "${data.app_target}")
                                finish()
                            }
                        }
                    }

                    if (resource.isError) {
                        val t = resource.error
                        dismissLoading()
                        if (t is ApiException) {
                            // Code 17 shows a dialog whose confirm closes the screen, 999 shows a
                            // dialog that leaves scanning open, and other ApiException codes only
                            // toast; errors of other types show nothing.
                            when (t.code) {
                                17 -> {
                                    MessageDialog.Builder(this@QrCodeScanActivity)
                                        .setTitle(R.string.sdk_prompt)
                                        .setMessage(t.displayMessage)
                                        .setCancelText("")
                                        .setConfirmText(R.string.sdk_i_know)
                                        .setListener(object : DialogButtonListener {
                                            override fun onConfirm(dialog: BaseDialog?) {
                                                finish()
                                            }
                                        })
                                        .show()
                                }

                                999 -> {
                                    MessageDialog.Builder(this@QrCodeScanActivity)
                                        .setTitle(R.string.sdk_prompt)
                                        .setMessage(t.displayMessage)
                                        .setCancelText("")
                                        .setConfirmText(R.string.sdk_ok_i_know)
                                        .show()
                                }

                                else -> {
                                    ToastUtils.show(t.displayMessage)
                                }
                            }
                        }
                        // RxJava's timer emits on a background scheduler, so the removal is posted
                        // to the UI thread where the decode callback also reads and writes the
                        // list; after 5 seconds the same code can be retried.
                        Observable.timer(5, TimeUnit.SECONDS)
                            .trainAutoDispose(this@QrCodeScanActivity)
                            .subscribe {
                                runOnUiThread { decodedContents.remove(content) }
                            }
                    }
                }
        } else {
            // Codes that do not match are ignored, but they stay blocked for 5 seconds so they are
            // not re-examined on every frame.
            Observable.timer(5, TimeUnit.SECONDS)
                .trainAutoDispose(this)
                .subscribe {
                    runOnUiThread { decodedContents.remove(content) }
                }
        }
    }

    private fun handleUserInfo(
        userInfo: GxUserInfoBean,
        targetUrl: String,
        content: String?
    ) {
        // Example: current 120 with sum 120 shows the dialog; a null sum counts as 0, so any
        // non-null current shows it, while a null current always skips it.
        if (userInfo.currentStudyTimeLength != null &&  (userInfo.currentStudyTimeLength ?: 0) >=
            (userInfo.sumStudyTimeLength ?: 0)) {
            showMessageDialog(userInfo.title, userInfo.content, content)
        } else {
            // Navigates without finish(), so this screen stays under the target.
            if (userInfo.gxRecordPer == false) {
                TrainRoute.navigation(this@QrCodeScanActivity, ""+targetUrl)
            } else {
                // The SDK callback delivers resultCode (0 means success), a message and certId; a
                // collection record is logged for every outcome before the branches below.
                GxRegulatoryUtils.startGxSdk(
                    this,
                    userInfo.name,
                    userInfo.idCardNo,
                    userInfo.gxCourseCode
                ) { resultCode, resultMessage, certId ->
                    viewModel?.logGxCollect(
                        userInfo.name,
                        KeyValueStore.getString("user_mobile"),
                        DateTimeUtil.formatTime(DateTimeUtil.DATE, System.currentTimeMillis()),
                        resultCode == 0,
                        resultMessage ?: ""
                    )?.observe(this@QrCodeScanActivity) {
                    }
                    if (resultCode == 0) {
                        // When authResult is false, the certificate id is saved with status 2
                        // before navigating; otherwise the user is routed at once.
                        if (!userInfo.authResult) {
                            viewModel?.saveGxAuthResult(
                                userInfo.courseId ?: "",
                                userInfo.planId ?: "",
                                certId ?: "",
                                2
                            )?.observe(this@QrCodeScanActivity) { resource ->

                                if (resource.isLoading) {
                                    showLoading()
                                }

                                if (resource.isSuccess) {
                                    // The returned value is not used; success alone triggers
                                    // navigation.
                                    resource.dataOrDefault(null)
                                    dismissLoading()
                                    TrainRoute.navigation(this@QrCodeScanActivity, targetUrl)
                                    finish()
                                }

                                if (resource.isError) {
                                    val t = resource.error
                                    dismissLoading()
                                    if (t is ApiException) {
                                        showToast(t.displayMessage)
                                    }
                                    Observable.timer(5, TimeUnit.SECONDS)
                                        .trainAutoDispose(this@QrCodeScanActivity)
                                        .subscribe {
                                            runOnUiThread { decodedContents.remove(content) }
                                        }
                                }
                            }

                        } else{
                            TrainRoute.navigation(this@QrCodeScanActivity, targetUrl)
                            finish()
                        }

                    } else {
                        // A failed SDK check leaves the screen open and unblocks the code after 5
                        // seconds so it can be scanned again.
                        ToastUtils.show("认证失败")
                        Observable.timer(5, TimeUnit.SECONDS)
                            .trainAutoDispose(this@QrCodeScanActivity)
                            .subscribe {
                                runOnUiThread { decodedContents.remove(content) }
                            }
                    }
                }
            }
        }
    }

    /**
     * The confirm button only unblocks the content after 5 seconds; the screen stays open and,
     * with an empty cancel text, confirm is the only action offered.
     */
    private fun showMessageDialog(
        title: String?,
        message: String?,
        content: String?
    ) = MessageDialog.Builder(this).apply {
        setTitle(title ?: "")
        setMessage(message ?: "")
        // 确定按钮文本
        setConfirmText(R.string.sdk_ok_not_learn)
        setCancelText("")
        setListener(object : DialogButtonListener {
            override fun onConfirm(dialog: BaseDialog?) {
                // 延迟5秒中
                Observable.timer(5, TimeUnit.SECONDS)
                    .trainAutoDispose(this@QrCodeScanActivity)
                    .subscribe {
                        runOnUiThread { decodedContents.remove(content) }
                    }
            }
        })
        show()
    }

    /**
     * 打开相册
     */
    private fun openAlbum() {
        val intent = Intent()
        // Starts the system document picker limited to images; request code 4 is what
        // onActivityResult matches.
        intent.action = Intent.ACTION_OPEN_DOCUMENT
        intent.type = "image/*"
        startActivityForResult(intent, 4)
    }

    private fun hasFlashlight() =
        applicationContext.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    /**
     * Reached only through the generated showAlbumWithPermissionWithPermissionCheck after both
     * storage permissions are granted.
     */
    @NeedsPermission(value = [Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE])
    fun showAlbumWithPermission() {
        openAlbum()
    }

    @OnPermissionDenied(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    fun onStoragePermissionDenied() {
        // 显示一个 Toast 提示
        ToastUtils.show(R.string.pub_external_storage_denied)
        // Requests again straight after the toast, so a denial repeats the prompt until the user
        // grants it or chooses never ask again.
        showAlbumWithPermissionWithPermissionCheck()
    }

    @OnNeverAskAgain(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Confirm opens the app's settings page with request code 4096, and onActivityResult re-runs
     * the permission check when the user returns; cancel closes the screen.
     */
    fun showNeverAskAgainDialog() {
        MessageDialog.Builder(this)
            .setTitle(R.string.sdk_prompt)
            .setMessage(R.string.sdk_permission_never_ask_again)
            // 确定按钮文本
            .setConfirmText(R.string.sdk_permission_go_setting)
            .setCancelText(R.string.sdk_refused)
            .setListener(object : DialogButtonListener {
                override fun onCancel(dialog: BaseDialog) {
                    finish()
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    jumpAppDetail(this@QrCodeScanActivity, 4096)
                }
            })
            .show()
    }

    @OnShowRationale(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * Confirm lets the pending permission request continue via proceed(); cancel closes the
     * scanner instead of leaving the request pending.
     */
    fun showRationaleDialog(request: PermissionRequest) {
        // 显示一个对话框告诉用户申请权限的理由
        MessageDialog.Builder(this)
            .setTitle(R.string.sdk_prompt)
            .setMessage(R.string.pub_external_storage_rationale)
            // 确定按钮文本
            .setConfirmText(R.string.sdk_awarded)
            .setCancelText(R.string.sdk_refused)
            .setListener(object : DialogButtonListener {
                override fun onCancel(dialog: BaseDialog) {
                    finish()
                }

                override fun onConfirm(dialog: BaseDialog?) {
                    request.proceed()
                }
            })
            .show()
    }

}
