/*
 * Shows a document attachment in a TbsReaderView hosted by this screen, downloading it first when
 * the path is an http(s) URL. Launcher.start packs filePath, fileName and fileType into the
 * intent. initView builds the reader view and sets the title, then asks for storage permission
 * through the generated openAttachmentWithPermissionCheck. Once permission is granted,
 * openAttachment either opens a local path directly or runs an okdownload task whose taskEnd
 * callback hands the downloaded file to openFile. The browTvReaderHint text view shows both the
 * download percent and the failure message, and onDestroy cancels any pending download and stops
 * the reader.
 */
package com.dravivex.train.browser.mvvm.ui

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.Logger
import com.dravivex.train.browser.R
import com.dravivex.train.basesdk.base.BaseTrainActivity
import com.dravivex.train.basesdk.util.getDataCachePath
import com.dravivex.train.basesdk.util.jumpAppDetail
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.onRequestPermissionsResult
import com.dravivex.train.openAttachmentWithPermissionCheck
import com.hjq.toast.ToastUtils
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.tencent.smtt.sdk.TbsReaderView
import java.io.File
import kotlinx.android.synthetic.main.brow_activity_attachment_reader.*
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * 附件查看页面
 */
@Route(path = "/browser/AttachmentReaderActivity")
@RuntimePermissions
class AttachmentReaderActivity : BaseTrainActivity(), TbsReaderView.ReaderCallback {
    /**
     * Created in initView before the permission check starts, so openFile, which is reached only
     * after that check, always finds it initialised.
     */
    private lateinit var tbsReaderView: TbsReaderView

    /**
     * Kept only so onDestroy can cancel an in-flight download; it stays null when a local file is
     * opened.
     */
    private var downloadTask: DownloadTask? = null
    /**
     * Scratch directory handed to the reader under the "tempPath" key; openFile creates it on
     * demand under the app's external files directory.
     */
    private val tempPath: String by lazy {
        "${getExternalFilesDir(null)}/TbsReaderTemp"
    }
    /**
     * The intent extras are read lazily on first use; filePath is the one extra that
     * openAttachment and downloadAndOpen expect to be present.
     */
    private val filePath: String? by lazy {
        intent.getStringExtra("filePath")
    }
    private val fileName: String? by lazy {
        intent.getStringExtra("fileName")
    }
    private val fileType: String? by lazy {
        intent.getStringExtra("fileType")
    }

    override fun getTitleId(): Int {
        return R.id.browTitle
    }

    override fun getLayoutId(): Int {
        return R.layout.brow_activity_attachment_reader
    }

    override fun initView(savedInstanceState: Bundle?) {
        tbsReaderView = TbsReaderView(this,this)
        browLlRoot.addView(
            tbsReaderView,
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        )
        // Falls back to the generic reader title when no name was passed; Launcher.start leaves
        // out empty names, so that case arrives here as null.
        browTitle.setTitle(
            if (fileName.isNullOrEmpty()) {
                getString(R.string.brow_reader_file)
            } else {
                fileName!!
            }
        )
        // This method is generated from the @NeedsPermission method below; it runs openAttachment
        // at once when storage is already granted and otherwise starts the request and rationale
        // flow.
        openAttachmentWithPermissionCheck()
    }

    /**
     * Reader callback events are ignored.
     */
    override fun onCallBackAction(p0: Int?, p1: Any?, p2: Any?) {

    }

    /**
     * Ensures the temp directory exists, then asks the reader whether it can handle fileType
     * before opening. If preOpen returns false, the failure hint is shown instead. A failed mkdir
     * is only logged, and opening goes ahead anyway.
     */
    private fun openFile(filePath: String, fileType: String) {
        val file = File(tempPath)
        if (!file.exists()) {
            Logger.d("准备创建/TbsReaderTemp！！")
            if (!file.mkdir()) {
                Logger.d("创建/TbsReaderTemp失败！！！！！")
            }
        }
        val bundle = Bundle()
        bundle.putString("filePath", filePath)
        bundle.putString("tempPath", tempPath)
        // fileType is an extension without a dot, such as the "doc" default that every caller
        // falls back to.
        val result = tbsReaderView.preOpen(fileType, false)
        Logger.d("查看文档---$result")
        if (result) {
            browTvReaderHint.visibility = View.GONE
            tbsReaderView.openFile(bundle)
        } else {
            browTvReaderHint.visibility = View.VISIBLE
            browTvReaderHint.setText(R.string.brow_file_reader_fail)
        }
    }

    /**
     * Builds the target name as temp_<name>.<type>: a fileName of "report" with no fileType gives
     * temp_report.doc, and with no name the current millis stand in, giving temp_<millis>.doc. The
     * file is saved in the "/file/" folder of the data cache path.
     */
    private fun downloadAndOpen() {
        val builder = DownloadTask.Builder(
            filePath!!,
            getDataCachePath("/file/"),
            "temp_${if (fileName.isNullOrEmpty()) {
                System.currentTimeMillis()
            } else {
                fileName
            }}.${if (fileType.isNullOrEmpty()) {
                "doc"
            } else {
                fileType!!
            } }"
        )
        // Progress callbacks are throttled to at most one every 3000 ms, so the percent hint moves
        // in coarse steps.
        builder.setMinIntervalMillisCallbackProcess(3000)
        // Forces a fresh download even when a completed file with the same target name already
        // exists, so an earlier copy is not reused.
        builder.setPassIfAlreadyCompleted(false)
        val task = builder.build()
        // Stored before enqueue so onDestroy can cancel the task even if it has not started yet.
        downloadTask = task
        task.enqueue(object : DownloadListener1() {
                override fun connected(
                    task: DownloadTask,
                    blockIndex: Int,
                    currentOffset: Long,
                    totalLength: Long
                ) {
                    Logger.d("DownloadTask connected")
                }

                override fun taskEnd(
                    task: DownloadTask,
                    cause: EndCause,
                    realCause: Exception?,
                    model: Listener1Assist.Listener1Model
                ) {
                    // Only COMPLETED opens the file; every other end cause shows the failure hint.
                    when (cause) {
                        EndCause.COMPLETED -> {
                            openFile(
                                task.file?.absolutePath.toString(),
                                if (fileType.isNullOrEmpty()) {
                                    "doc"
                                } else {
                                    fileType!!
                                }
                            )
                        }
                        else -> {
                            browTvReaderHint.visibility = View.VISIBLE
                            browTvReaderHint.setText(R.string.brow_file_reader_fail)
                        }
                    }
                    Logger.d("DownloadTask taskEnd")
                }

                override fun progress(
                    task: DownloadTask,
                    currentOffset: Long,
                    totalLength: Long
                ) {
                    Logger.d("DownloadTask progress")
                    // Integer math on byte counts: 512 of 2048 bytes gives 25. An unknown total (0
                    // or negative) reports 0 instead of dividing by zero, and the hint hides once
                    // p reaches 100.
                    val p = if (totalLength > 0) currentOffset * 100 / totalLength else 0L
                    browTvReaderHint.visibility = if (p < 100) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    browTvReaderHint.text = "$p%"
                }

                override fun retry(
                    task: DownloadTask,
                    cause: ResumeFailedCause
                ) {
                    Logger.d("DownloadTask retry")
                }

                override fun taskStart(
                    task: DownloadTask,
                    model: Listener1Assist.Listener1Model
                ) {
                    Logger.d("DownloadTask taskStart")
                }

            })
    }

    @NeedsPermission(
        value = [Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE]
    )
    internal fun openAttachment() {
        // Any path starting with "http", which includes https, is downloaded first; anything else
        // is opened in place as a local path, with "doc" as the default type.
        if (filePath!!.startsWith("http")) {
            downloadAndOpen()
        } else {
            openFile(
                filePath!!,
                if (fileType.isNullOrEmpty()) {
                    "doc"
                } else {
                    fileType!!
                }
            )
        }
    }

    @OnShowRationale(
        value = [Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE]
    )
    /**
     * Shown when a rationale is due before the system prompt appears. Confirming continues the
     * request through proceed, and cancelling closes the screen.
     */
    internal fun onStorageRationale(request: PermissionRequest) {
        val builder = MessageDialog.Builder(this)
        builder.setTitle(R.string.sdk_prompt)
        builder.setMessage(R.string.brow_external_storage_rationale)
        builder.setConfirmText(R.string.sdk_awarded)
        builder.setCancelText(R.string.sdk_refused)
        builder.setListener(object : DialogButtonListener {
            override fun onCancel(dialog: BaseDialog) {
                finish()
            }

            override fun onConfirm(dialog: BaseDialog) {
                request.proceed()
            }
        })
        builder.show()
    }

    @OnPermissionDenied(
        value = [Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE]
    )
    /**
     * After a denial, a toast is shown and the permission request is started again right away.
     */
    internal fun onStorageDenied() {
        ToastUtils.show(R.string.brow_external_storage_denied)
        openAttachmentWithPermissionCheck()
    }

    @OnNeverAskAgain(
        value = [Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE]
    )
    /**
     * When the system will no longer prompt, confirming sends the user to the app's settings page.
     * 4096 is the request code that onActivityResult matches on the way back.
     */
    internal fun onStorageNeverAskAgain() {
        val builder = MessageDialog.Builder(this)
        builder.setTitle(R.string.sdk_prompt)
        builder.setMessage(R.string.sdk_permission_never_ask_again)
        builder.setConfirmText(R.string.sdk_permission_go_setting)
        builder.setCancelText(R.string.sdk_refused)
        builder.setListener(object : DialogButtonListener {
            override fun onCancel(dialog: BaseDialog) {
                finish()
            }

            override fun onConfirm(dialog: BaseDialog) {
                jumpAppDetail(this@AttachmentReaderActivity, 4096)
            }
        })
        builder.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Coming back from the settings page re-runs the permission check, so the attachment opens
        // if the user granted storage there.
        if (requestCode == 4096) {
            openAttachmentWithPermissionCheck()
        }
    }

    override fun onDestroy() {
        // Cancels any running download so it stops together with the screen, then stops the reader
        // before the base class tears down.
        downloadTask?.cancel()
        tbsReaderView.onStop()
        super.onDestroy()
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the generated PermissionsDispatcher handler, which routes it to
        // openAttachment or to the denied or never-ask-again methods.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    companion object Launcher {
        /**
         * Empty names and types are left out of the intent, so the activity reads them as null and
         * applies its defaults: the reader title and "doc".
         */
        fun start(
            context: Context,
            filePath: String,
            fileName: String?,
            fileType: String?
        ) {
            val mIntent = Intent(context, AttachmentReaderActivity::class.java)
            mIntent.putExtra("filePath", filePath)
            if (!fileName.isNullOrEmpty()) {
                mIntent.putExtra("fileName", fileName)
            }
            if (!fileType.isNullOrEmpty()) {
                mIntent.putExtra("fileType", fileType)
            }
            context.startActivity(mIntent)
        }
    }
}
