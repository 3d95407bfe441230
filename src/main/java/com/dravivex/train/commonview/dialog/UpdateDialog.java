/*
 * Builds a non-cancelable update prompt that downloads an APK with OkDownload and then starts the
 * system installer. Confirm calls download, which enqueues a task whose listener swaps the message
 * for a progress view, mirrors progress into a DownloadNotifier and installs the file on
 * completion. Every end cause dismisses the dialog, and completed, error and canceled ends also
 * reach the UpdateListener. Cancel stops a running task before dismissing. The click handler and
 * the download callbacks share the downloading, downloadTask and currentProgress fields.
 */
package com.dravivex.train.commonview.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dravivex.train.DialogAnimStyle;
import com.dravivex.train.DownloadNotifier;
import com.dravivex.train.ScreenSizeKt;
import com.dravivex.train.UpdateListener;
import com.dravivex.train.commonview.R;
import com.dravivex.train.commonview.dialog.base.BaseDialog;
import com.hjq.toast.ToastUtils;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

import java.io.File;
import java.util.Locale;

/**
 * 版本更新对话框
 */
public final class UpdateDialog {
@SuppressWarnings("unused")
public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

    public final TextView titleView;
    public final TextView messageView;
    public final TextView downloadView;
    public final LinearLayout downloadingLayout;
    public final ProgressBar progressBar;
    public final TextView percentageView;
    public final TextView cancelView;
    public final TextView confirmView;
    public final LinearLayout clickLayout;

    public String apkUrl;
    /**
     * Used only to name the downloaded file; this default applies when setVersionName is never
     * called.
     */
    public String versionName = "1.0.0";
    public File apkFile;
    public DownloadNotifier installer;
    /**
     * Holds the last percentage pushed to the notification, not to the progress bar. It starts at
     * 0 and only rises.
     */
    public int currentProgress = 0;
    public DownloadTask downloadTask;
    /**
     * Set in taskStart and cleared in taskEnd; onClick reads it to decide whether confirm starts a
     * download and whether cancel must stop one.
     */
    public boolean downloading;
    /**
     * Passed unchanged to the UpdateListener callbacks; setForceUpdate also hides the cancel
     * button.
     */
    public boolean forceUpdate = false;
    public UpdateListener listener = null;

    public Builder(Context context) {
        super(context);
        setContentView(R.layout.view_dialog_update);
        setWidth((int) (ScreenSizeKt.getScreenWidth(getActivity()) * 0.75));
        // 设置动画样式
        setAnimStyle(DialogAnimStyle.ANIM_CENTER);
        // 设置对话框重心位置
        setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        // 默认不能被取消
        setCancelable(false);

        titleView = (TextView) findViewById(R.id.dialogTvMessageTitle);
        messageView = (TextView) findViewById(R.id.dialogTvMessageMessage);
        downloadView = (TextView) findViewById(R.id.dialogTvDownload);
        downloadingLayout = (LinearLayout) findViewById(R.id.dialogLlDownloading);
        progressBar = (ProgressBar) findViewById(R.id.dialogProgress);
        percentageView = (TextView) findViewById(R.id.dialogTvPercentage);
        cancelView = (TextView) findViewById(R.id.dialogTvMessageCancel);
        findViewById(R.id.dialogVMessageLine);
        confirmView = (TextView) findViewById(R.id.dialogTvMessageConfirm);
        clickLayout = (LinearLayout) findViewById(R.id.dialogLlClick);

        cancelView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    /**
     * 下载
     */
    public final void download() {
        // Example: versionName "2.3.1" saves to the external files directory under
        // apk/<app_name>_v2.3.1.apk, so repeating a download for the same version targets the same
        // file.
        apkFile = new File(getActivity().getExternalFilesDir(null) + "/apk/", getString(R.string.app_name) + "_v" + versionName + ".apk");
        DownloadTask.Builder builder = new DownloadTask.Builder(apkUrl, apkFile);
        // Progress callbacks arrive at most about every 3 seconds, so the bar moves in steps.
        builder.setMinIntervalMillisCallbackProcess(3000);
        // With false, a file already completed at that path is downloaded again instead of being
        // reported as done.
        builder.setPassIfAlreadyCompleted(false);
        DownloadTask task = builder.build();
        task.enqueue(new DownloadListener1() {
            @Override
            public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model connectInfo) {
                downloading = true;
                downloadTask = task;
                messageView.setVisibility(View.GONE);
                downloadView.setVisibility(View.VISIBLE);
                downloadingLayout.setVisibility(View.VISIBLE);
                installer = new DownloadNotifier(getContext());
                installer.showNotification();
                confirmView.setVisibility(View.GONE);
                // When force update has hidden the cancel button, hiding confirm leaves no visible
                // button, so the whole button row is hidden.
                if (cancelView.getVisibility() == View.GONE && cancelView.getVisibility() == View.GONE) {
                    clickLayout.setVisibility(View.GONE);
                }
                progressBar.setProgress(0);
                percentageView.setText("0%");
                downloadView.setText(String.format("已完成：%sM/%sM", String.format(Locale.CHINA, "%.2f", 0.0), String.format(Locale.CHINA, "%.2f", 0.0)));
            }

            @Override
            public void connected(@NonNull DownloadTask task, int blockIndex, long increaseBytes, long totalBytes) {

            }

            @Override
            public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                // Integer percent of bytes done, e.g. 31,457,280 of 62,914,560 bytes gives 50. An
                // unknown or zero total gives 0, so the division is never reached. Multiplying
                // before dividing keeps whole-percent precision.
                int progress = totalLength > 0 ? (int) ((currentOffset * 100) / totalLength) : 0;
                if (progress > currentProgress) {
                    // The notification moves only on a jump of more than 5 points, and
                    // currentProgress advances only then. For example, from 10 a report of 14
                    // updates the bar and text but keeps currentProgress at 10, and a later 17
                    // updates the notification and sets it to 17.
                    if ((progress - currentProgress) > 5 && installer != null) {
                        installer.updateProgress(progress);
                        currentProgress = progress;
                    }
                    progressBar.setProgress(progress);
                    percentageView.setText(progress + "%");
                    // Sizes are shown in MiB with two decimals, and Locale.CHINA fixes the decimal
                    // separator as a point whatever the device locale.
                    downloadView.setText(String.format("已完成：%sM/%sM", String.format(Locale.CHINA, "%.2f", currentOffset / 1024.0 / 1024.0), String.format(Locale.CHINA, "%.2f", totalLength / 1024.0 / 1024.0)));
                }
            }

            @Override
            public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

            }

            @Override
            public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception e, @NonNull Listener1Assist.Listener1Model connectInfo) {
                downloading = false;
                // Only COMPLETED installs. ERROR and CANCELED show a toast and call onExitApp, and
                // any other cause goes straight to the cleanup below.
                if (cause == EndCause.COMPLETED) {
                    installApk();
                    if (installer != null) {
                        installer.notifyComplete(getContext().getPackageName(), apkFile);
                    }
                    if (listener != null) {
                        listener.onFinishPage(forceUpdate);
                    }
                } else if (cause == EndCause.ERROR) {
                    ToastUtils.show("更新失败！");
                    if (listener != null) {
                        listener.onExitApp(forceUpdate);
                    }
                } else if (cause == EndCause.CANCELED) {
                    ToastUtils.show("取消更新");
                    if (listener != null) {
                        listener.onExitApp(forceUpdate);
                    }
                }
                // The notifier is finished and the dialog dismissed for every end cause, after the
                // cause-specific handling.
                if (installer != null) {
                    installer.finish();
                }
                dismiss();
            }
        });
    }

    /**
     * 安装apk
     */
    public final void installApk() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        // From API 24 a file URI may not be handed to another app, so getUriForFile builds a
        // content URI under the authority "<package>.fileProvider" and the intent grants read and
        // write access. That authority needs a matching FileProvider registration.
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets startActivity work from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public Builder setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public Builder setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
        // Hiding cancel on a non-cancelable dialog leaves confirm as the only way forward.
        cancelView.setVisibility(forceUpdate ? View.GONE : View.VISIBLE);
        return this;
    }

    public Builder setMessage(CharSequence text) {
        messageView.setText(text);
        return this;
    }

    public Builder setTitle(CharSequence text) {
        titleView.setText(text);
        return this;
    }

    /**
     * 设置点击监听
     */
    public Builder setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public Builder setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (v == confirmView) {
            // Confirm is ignored while a started download is running.
            if (!downloading) {
                download();
            }
        } else if (v == cancelView) {
            // A canceled OkDownload task reports taskEnd with CANCELED, which shows the toast and
            // calls onExitApp; this dismiss runs right away regardless.
            if(downloading && downloadTask !=null){
                downloadTask.cancel();
            }
            dismiss();
        }
    }

    @Override
    public BaseDialog show() {
        BaseDialog dialog = super.show();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lps = window.getAttributes();
            // Attributes are applied now and again inside the posted runnable, because
            // adjustHeight only edits lps and never applies them itself.
            lps.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            cancelView.post(() -> {
                adjustHeight(lps);
                window.setAttributes(lps);
            });
            window.setAttributes(lps);
        }

        return dialog;
    }

    /**
     * Uses the same 75% window and 45% message caps as MessageDialog, e.g. 1500 and 900 px on a
     * 2000 px screen, but has no image check. The caller applies lps afterwards.
     */
    private void adjustHeight(WindowManager.LayoutParams lps) {
        if (getContentView().getMeasuredHeight() > ScreenSizeKt.getScreenHeight(getActivity()) * 0.75) {
            lps.height = (int) (ScreenSizeKt.getScreenHeight(getActivity()) * 0.75);
            if (messageView.getMeasuredHeight() > ScreenSizeKt.getScreenHeight(getActivity()) * 0.45) {
                messageView.getLayoutParams().height = (int) (ScreenSizeKt.getScreenHeight(getActivity()) * 0.45);
            }
        }
    }
}
}
