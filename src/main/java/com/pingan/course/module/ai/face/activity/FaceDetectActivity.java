/*
 * Base screen for face capture that shows a camera preview with a tips line, feeds preview frames
 * to a face detector and turns detector events into overridable hooks. Each onStart builds a new
 * FaceDetectFunction; when its init succeeds, onActivityResume is posted to the main thread, and
 * when init fails the screen finishes with RESULT_CANCELED. Frames reach onPreviewFrame through
 * the surface view and go to detectPreviewFrame once the camera has opened and the first frames
 * have been skipped. The listener shows tips and, on completion, stops detection before calling
 * detectSuccess. Back and the title's left button both open an exit dialog that pauses detection,
 * then either resumes it after a one-second delay or finishes.
 */
package com.pingan.course.module.ai.face.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.base.activity.BaseActivity;
import com.pingan.common.core.R;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.toast.ToastN;
import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.course.module.ai.face.interceptor.LifeFaceInterceptor;
import com.pingan.course.module.ai.face.utils.FaceConstant;
import com.pingan.course.module.ai.face.utils.FaceDetectorInitHelper;
import com.pingan.course.module.ai.face.views.cameraview.impl.PreviewCallback;
import com.pingan.course.module.ai.face.views.cameraview.surfaceview.CameraSurfaceView;
import com.pingan.course.module.ai.face.wrap.FaceDetectFunction;
import com.pingan.course.module.ai.face.wrap.FaceDetectInitCallBack;
import com.pingan.course.module.ai.face.wrap.FaceDetectListenerAdapter;

import java.util.concurrent.TimeUnit;

/**
 * 人脸采集基类
 */
public abstract class FaceDetectActivity extends BaseActivity implements PreviewCallback {

    /**
     * Null until the first onStart, and replaced by a fresh instance on each onStart; the methods
     * that use it without a null check assume onStart has already run.
     */
    private FaceDetectFunction mFaceDetectFunction;
    private CameraSurfaceView mSurfaceView;
    private TextView mTipsText;
    public final String TAG = getClass().getSimpleName();
    public ZDialog mExitDialog;
    public Disposable mRestartDetectTask;
    /**
     * 已收到的预览帧数
     */
    private int previewCount;
    /**
     * 相机是否准备好可以使用，可以使用即true
     */
    private boolean cmaeraCanUse;

    /**
     * Shared by every start through startDetector; release sets it to null.
     */
    public FaceDetectListenerAdapter mFaceDetectorListener = new FaceDetectListenerAdapter() {
        @Override
        public void onDetectComplete(int type, PaFaceDetectFrame faceDetectFrame) {
            ZNLog.i(TAG, "onDetectComplete:" + type);
            // Detection stops before the frame goes to detectSuccess, so the subclass handles a
            // single result while no further frames are analysed.
            stopDetector();
            detectSuccess(faceDetectFrame);
        }

        @Override
        public void onDetectMotionType(int motionType) {
            ZNLog.i(TAG, "onDetectMotionType:" + motionType);
            // Motion codes and tip codes both map to display text through
            // FaceConstant.getDescription.
            mTipsText.setText(FaceConstant.getDescription(FaceDetectActivity.this, motionType));
        }

        @Override
        public void onDetectTips(int tipType) {
            mTipsText.setText(FaceConstant.getDescription(FaceDetectActivity.this, tipType));
            // Subclasses see each tip code through the onDetectTips hook after the text has
            // changed.
            FaceDetectActivity.this.onDetectTips(tipType);
        }
    };

    private void initTitle() {
        findViewById(R.id.zn_sdk_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
    }

    private void initialize() {
        initViews();
        initTitle();
    }

    public void collectLog() {
        mFaceDetectFunction.collectLog();
    }

    public void initViews() {
        mTipsText = (TextView) findViewById(R.id.zn_sdk_tips_text);
        FrameLayout frameLayout = findViewById(R.id.zn_sdk_frame_layout);
        // The helper puts the camera surface into the frame layout with this activity as its
        // PreviewCallback, which is how frames arrive in onPreviewFrame.
        mSurfaceView = FaceDetectorInitHelper.initFaceDetectPreview(frameLayout, this);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zn_sdk_activity_face_capture);
        initialize();
    }

    @Override
    public void onDestroy() {
        // Stops the preview before releasing the camera surface and detector, then dismisses any
        // open exit dialog so no dialog window outlives the activity.
        stopPreview();
        release();
        dismissExitDialog();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing stops both detection and the preview.
        mFaceDetectFunction.stopDetect();
        mSurfaceView.stopPreview();
    }

    @Override
    public void onPreviewFrame(byte[] data) {
        // The counter grows even while the camera is unusable, so the skip below counts from the
        // very first frame received. Frames 1 to 15 are dropped; frame 16 is the first sent, and
        // its count goes to the detector as the frame index.
        previewCount++;
        if (!cmaeraCanUse) {
            return;
        }
        // 跳过最开始的若干帧再开始检测
        if (previewCount > 15 && mFaceDetectFunction != null) {
            mFaceDetectFunction.detectPreviewFrame(previewCount, data, mSurfaceView.getCameraMode(), mSurfaceView.getCameraOri(),
                    mSurfaceView.getCameraWidth(), mSurfaceView.getCameraHeight());
        }
    }

    /**
     * No-op hook, run on the main thread after each successful detector init.
     */
    public void onActivityResume(FaceDetectFunction function) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every onStop, so the previous detector is released before a new
        // one is built and initialised.
        if (mFaceDetectFunction != null) {
            mFaceDetectFunction.release();
        }
        mFaceDetectFunction = new FaceDetectFunction();
        mFaceDetectFunction.init(FaceDetectActivity.this, new FaceDetectInitCallBack() {
            @Override
            public void fail(boolean isDataError, Throwable throwable) {
                // A data error and a camera failure get different toasts, but both cancel the
                // result and close the screen.
                if (isDataError) {
                    ToastN.show(FaceDetectActivity.this, R.string.zn_sdk_data_error, Toast.LENGTH_SHORT);
                } else {
                    ToastN.show(FaceDetectActivity.this, R.string.zn_sdk_permission_camera_get_fail, Toast.LENGTH_SHORT);
                }
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

            @Override
            public void success() {
                // Posting through a view queues the hook on the main thread.
                mTipsText.post(new Runnable() {
                    @Override
                    public void run() {
                        onActivityResume(mFaceDetectFunction);
                    }
                });
            }
        });
    }

    public void release() {
        mSurfaceView.relase();
        mFaceDetectFunction.release();
        mFaceDetectorListener = null;
    }

    public void restartDetector() {
        // Waits one second and then calls startDetector on the main thread;
        // bindUntilEvent(DESTROY) drops the timer if the activity is destroyed first.
        Observable
                .timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        startDetector();
                    }
                });
    }

    public void showExitDialog() {
        // Built on first use and reused for every later back press.
        if (mExitDialog == null) {
            mExitDialog = ZDialog.newOrangeStandardBuilder(this)
                    .content(R.string.zn_sdk_ai_exit_tip)
                    .negativeText(R.string.zn_sdk_cancel)
                    .positiveText(R.string.zn_sdk_confirm)
                    .onNegative(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            // Cancel resumes detection through the one-second delayed restart.
                            mExitDialog.dismiss();
                            restartDetector();
                        }
                    })
                    .onPositive(new ZDialog.Callback() {
                        @Override
                        public void onClick() {
                            mExitDialog.dismiss();
                            // Confirm clears the interceptor state through
                            // LifeFaceInterceptor.clean before finishing.
                            LifeFaceInterceptor.clean();
                            finish();
                        }
                    }).build();
        }
        // Repeated back presses while the dialog is open neither stack dialogs nor stop detection
        // again.
        if (!mExitDialog.isShowing()) {
            stopDetector();
            mExitDialog.show();
        }
    }

    /**
     * No-op hook, called for each tip code after the tips text is updated.
     */
    public void onDetectTips(int tipType) {

    }

    public void startDetector() {
        mFaceDetectFunction.startDetect();
        mFaceDetectFunction.setCallBack(mFaceDetectorListener);
    }

    /**
     * No-op hook that receives the frame that completed detection.
     */
    public void detectSuccess(PaFaceDetectFrame faceDetectFrame) {

    }

    public void startPreview() {
        if (mSurfaceView != null) {
            // The openCamera result is stored in cmaeraCanUse, which gates onPreviewFrame. On
            // failure the user sees a toast and the screen finishes with RESULT_CANCELED.
            cmaeraCanUse = mSurfaceView.openCamera();
            if (cmaeraCanUse) {
                mSurfaceView.startPreview();
            } else {
                //初始化摄像头失败
                ZNLog.e(TAG, "open camera fail");
                ToastN.show(this, R.string.zn_sdk_ai_open_camera_fail, Toast.LENGTH_SHORT);
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }
    }

    public void stopDetector() {
        mFaceDetectFunction.stopDetect();
    }

    public void stopPreview() {
        if (mSurfaceView != null)
            mSurfaceView.stopPreview();
    }

    private void dismissExitDialog() {
        if (mExitDialog != null) {
            mExitDialog.dismiss();
        }
    }
}
