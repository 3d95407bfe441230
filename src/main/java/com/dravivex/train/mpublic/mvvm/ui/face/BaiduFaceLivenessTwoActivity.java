/*
 * Runs an active face liveness check with the front camera, submits the best captured images for
 * face matching, and returns the outcome to the caller. initView configures the face SDK and
 * builds the preview SurfaceView; onResume and surfaceChanged open the camera through
 * startPreview, and each preview frame goes to a liveness strategy that is created on the first
 * frame of a session. The strategy reports progress and completion through the view callbacks. On
 * success the images go to the view model's upload, whose LiveData drives handleFaceCollectState
 * and then handleMatchResult. A match either finishes with RESULT_OK and an order number, or shows
 * a failure state whose restart button relaunches the activity; onPause tears down the strategy,
 * camera and volume receiver, and clears livenessDone so a resumed session starts over.
 */
package com.dravivex.train.mpublic.mvvm.ui.face;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ILivenessStrategy;
import com.baidu.idl.face.platform.ILivenessStrategyCallback;
import com.baidu.idl.face.platform.ILivenessViewCallback;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.FaceExtInfo;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.utils.APIUtils;
import com.baidu.idl.face.platform.utils.DensityUtils;
import com.dravivex.train.AppComponent;
import com.dravivex.train.CameraPreviewUtils;
import com.dravivex.train.CameraUtils;
import com.dravivex.train.ContextUtilsKt;
import com.dravivex.train.ComponentFactory;
import com.dravivex.train.mpublic.core.PubConfiguration;
import com.dravivex.train.KeyValueStore;
import com.dravivex.train.Logger;
import com.dravivex.train.Resource;
import com.dravivex.train.ResultObserver;
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity;
import com.dravivex.train.basesdk.http.exception.ApiException;
import com.dravivex.train.basesdk.util.BrightnessUtils;
import com.dravivex.train.commonview.dialog.MessageDialog;
import com.dravivex.train.commonview.dialog.base.BaseDialog;
import com.dravivex.train.commonview.face.WaitIdentifyView;
import com.dravivex.train.mpublic.R;
import com.dravivex.train.mpublic.mvvm.model.entity.BaiduMatchFaceBean;
import com.dravivex.train.mpublic.mvvm.model.face.BaiduFaceLivenessViewModel;
import com.dravivex.train.mpublic.util.VolumeUtils;
import com.dravivex.train.mpublic.widget.FaceDetectRoundView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ================================================
 * 百度活体检测
 * ================================================
 */
public class BaiduFaceLivenessTwoActivity extends BaseTrainMvvmActivity<BaiduFaceLivenessViewModel> implements SurfaceHolder.Callback, Camera.PreviewCallback, Camera.ErrorCallback, VolumeUtils.VolumeCallback, ILivenessStrategyCallback, ILivenessViewCallback {
    //预览View
    public SurfaceView surfaceView;
    /**
     * Holds the SurfaceView created in initView; it is hidden whenever the waiting or result view
     * takes over.
     */
    public FrameLayout surfaceLayout;
    /**
     * Round face frame; its rect positions the tip text, wait view and restart button, and it
     * shows action progress through setProcessCount.
     */
    public FaceDetectRoundView faceRoundView;
    public TextView tipText;
    public WaitIdentifyView waitIdentifyView;
    public Button restartButton;
    public RelativeLayout addImageLayout;
    /**
     * Order number from the match response, returned to the caller by both the success result and
     * onBackPressed, so it stays null until a match response with a body arrives.
     */
    public String faceOrderNo;
    /**
     * Opened in startPreview and released and nulled in stopPreview or when starting the preview
     * fails; null means no camera is held.
     */
    public Camera camera;
    /**
     * Detection area in preview pixels, set in startPreview to (0, 0, previewHeight, previewWidth)
     * and handed to the strategy when it is built.
     */
    public Rect detectRect = new Rect();
    public SurfaceHolder surfaceHolder;
    /**
     * Read once from the first opened camera and reused by later startPreview calls.
     */
    public Camera.Parameters cameraParameters;
    /**
     * Set by openFrontCamera; getDisplayRotation reads this camera's CameraInfo, so it must be set
     * before the rotation is computed.
     */
    public int cameraId;
    /**
     * Built on the first preview frame and dropped in stopPreview, so each resumed session gets a
     * new one with the current rotation and rects.
     */
    public ILivenessStrategy livenessStrategy;
    public BroadcastReceiver volumeReceiver;
    /**
     * Rotation from getDisplayRotation, given to the strategy so it reads frames in the displayed
     * orientation.
     */
    public int previewDegree;
    /**
     * Filled from the display metrics in initView and used for the surface size, the best preview
     * size and the surface detect rect.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Chosen by CameraPreviewUtils.getBestPreviewSize in startPreview; the frame bytes fed to the
     * strategy have this size.
     */
    public int previewWidth;
    public int previewHeight;
    /**
     * Config read back from the SDK after configureFaceSdk; the size of its liveness type list is
     * the progress total.
     */
    public FaceConfig faceConfig;
    public ImageView addImageView;
    // 声音开关
    public volatile boolean soundEnabled = true;
    // 是否检测完成
    public boolean livenessDone = false;
    public AnimationDrawable animationDrawable;
    /**
     * Time at which initView ran, sent to matchFace along with the images.
     */
    public long startTime;
    /**
     * Read from the launch extra, default 1, and forwarded unchanged to matchFace.
     */
    public int matchFaceType;
    public boolean recordFlag;
    public String punchNo;//考勤流水号

    /**
     * Launches for a result with request code 8. The extra keys must match those read in initView,
     * where missing values default to type 1, flag false and a null punch number.
     */
    public static void launchForResult(Activity context, boolean recordFlag, String punchNo, int matchFaceType) {
        Intent intent = new Intent(context, BaiduFaceLivenessTwoActivity.class);
        intent.putExtra("pub_match_face_type", matchFaceType);
        intent.putExtra("gx_record", recordFlag);
        intent.putExtra("pub_punchNo", punchNo);
        context.startActivityForResult(intent, 8);
    }

    @Override
    public void initState(@Nullable Bundle savedInstanceState) {
        // Without a view model no observer is attached, and upload results never reach the UI.
        if (getViewModel() == null) {
            return;
        }
        // Each upload state (loading, success or error) is passed to handleFaceCollectState, which
        // switches the screen between camera, scanning and failure views.
        getViewModel().getUploadResult().observe(this, this::handleFaceCollectState);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .keyboardEnable(isKeyboardEnable())
                .keyboardMode(getKeyboardMode())
                .statusBarDarkFont(false)
                .setOnBarListener(this)
                .init();
    }

    @Override
    public boolean autoTrackPage() {
        return true;
    }

    @Override
    public void onVolumeChanged() {
        // Sound here depends only on the music stream volume (0 mutes, 5 unmutes) and is pushed
        // into an existing strategy; a strategy built later takes soundEnabled in onPreviewFrame.
        try {
            final AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                soundEnabled = volume > 0 ? true : false;
                if (livenessStrategy != null) {
                    livenessStrategy.setLivenessStrategySoundEnable(soundEnabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void animStop() {
        stopAnimation();
    }

    public final void showFaceImage() {
        // Posted so faceRoundView has been measured and getHeight returns its real height when the
        // margin is computed.
        faceRoundView.post(new Runnable() {
            @Override
            public void run() {
                addImageView = new ImageView(BaiduFaceLivenessTwoActivity.this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.height = DensityUtils.dip2px(BaiduFaceLivenessTwoActivity.this, 110);
                params.width = DensityUtils.dip2px(BaiduFaceLivenessTwoActivity.this, 87);

                int faceTop = faceRoundView.getHeight() / 2;
                // Centres the image a tenth of the half-height above the round view's middle: with
                // height 1000, faceTop is 500 and 500 - 50 = 450; a 330 px tall image (110 dp at
                // density 3) then gets a top margin of 450 - 165 = 285.
                params.setMargins(0, (int) ((int) (faceTop - faceTop * 0.1f) - params.height / 2), 0, 0);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                addImageView.setLayoutParams(params);
                addImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                addImageLayout.addView(addImageView);
            }
        });
    }

    /**
     * 获取屏幕旋转角度
     *
     * @param activity 上下文
     * @return 屏幕旋转的角度
     */
    public final int getDisplayRotation(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
        int rotateAngle = wm.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotateAngle) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        // Without camera info the result is the display rotation negated mod 360, so a rotation of
        // 90 gives 270.
        int result = (0 - degrees + 360) % 360;
        if (APIUtils.hasGingerbread()) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // The front camera mirrors the sum: orientation 270 at display rotation 0 gives (270 +
            // 0) % 360 = 270, then (360 - 270) % 360 = 90.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (info.orientation + degrees) % 360;
                result = (360 - result) % 360;
            } else {
                // For a back camera, orientation 90 at display rotation 90 gives (90 - 90 + 360) %
                // 360 = 0.
                result = (info.orientation - degrees + 360) % 360;
            }
        }
        return result;
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 处理活体检测结果
     *
     * @param resource .
     */
    public final void handleMatchResult(Resource<Map<String, String>> resource) {
        // Sends the success Resource's data to matchFace as the image map, with a null or empty
        // punch number sent as "". The observer acts only on success and error states.
        getViewModel().matchFace(resource.getData(), recordFlag, TextUtils.isEmpty(punchNo) ? "" : punchNo, startTime, "2", matchFaceType).observe(this, new ResultObserver<Resource<BaiduMatchFaceBean>>() {
            @Override
            public void onChanged(Resource<BaiduMatchFaceBean> resource) {
                if (resource.isSuccess()) {
                    // A response counts as a match only when the body exists and getSuccess is
                    // true; any other success response falls through to the failure UI.
                    if (resource.getData() != null && resource.getData().getSuccess()) {
                        waitIdentifyView.setScanningRedraw(false);
                        waitIdentifyView.setImageResource(R.drawable.pub_svg_icon_wait_scanner_success);
                        tipText.setText(R.string.pub_match_face_success);
                        ToastUtils.show(R.string.pub_match_face_success);
                        faceOrderNo = resource.getData().getOrderNo();

                        Intent intent = new Intent();
                        intent.putExtra("face_order_No", faceOrderNo);
                        // RESULT_OK carries the order number under "face_order_No", the same key
                        // that onBackPressed uses for a cancelled result.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        String defaultInfo = getString(R.string.pub_match_face_fail);
                        // Without a body the generic failure text stays; with a body the
                        // response's remark replaces it, and its order number is kept for the
                        // cancelled result.
                        if (resource.getData() != null) {
                            faceOrderNo = resource.getData().getOrderNo();
                            defaultInfo = resource.getData().getRemark();
                        }
                        waitIdentifyView.setVisibility(View.VISIBLE);
                        waitIdentifyView.setScanner(false);
                        surfaceLayout.setVisibility(View.INVISIBLE);
                        faceRoundView.setVisibility(View.INVISIBLE);
                        waitIdentifyView.setImageResource(R.drawable.pub_svg_icon_wait_scanner_fail);
                        tipText.setText(defaultInfo);
                        restartButton.setVisibility(View.VISIBLE);
                        // Both match failure branches count the failure and show a dialog. Upload
                        // errors in handleFaceCollectState are not counted.
                        recordMatchFailure();
                    }
                } else if (resource.isError()) {
                    String defaultInfo = getString(R.string.pub_match_face_fail);
                    // Only an ApiException supplies a display message; any other error keeps the
                    // generic failure text.
                    if (resource.getError() instanceof ApiException) {
                        defaultInfo = ((ApiException) resource.getError()).getDisplayMessage();
                    }
                    waitIdentifyView.setVisibility(View.VISIBLE);
                    waitIdentifyView.setScanner(false);
                    surfaceLayout.setVisibility(View.INVISIBLE);
                    faceRoundView.setVisibility(View.INVISIBLE);
                    waitIdentifyView.setImageResource(R.drawable.pub_svg_icon_wait_scanner_fail);
                    tipText.setText(defaultInfo);
                    restartButton.setVisibility(View.VISIBLE);
                    recordMatchFailure();
                }
            }
        });
    }

    /**
     * 处理上传callback参数
     *
     * @param resource 上传的结果
     */
    private void handleFaceCollectState(Resource resource) {
        // While images upload, the camera surface and face frame are hidden and the scanning view
        // is shown.
        if (resource.isLoading()) {
            waitIdentifyView.setVisibility(View.VISIBLE);
            waitIdentifyView.setScanner(true);
            surfaceLayout.setVisibility(View.INVISIBLE);
            faceRoundView.setVisibility(View.INVISIBLE);
            tipText.setText(R.string.pub_match_face_ongoing);
        } else if (resource.isSuccess()) {
            // The same Resource is passed on to matching, and its data becomes the image map sent
            // to matchFace.
            handleMatchResult(resource);
        } else if (resource.isError()) {
            waitIdentifyView.setVisibility(View.VISIBLE);
            waitIdentifyView.setScanner(false);
            surfaceLayout.setVisibility(View.INVISIBLE);
            faceRoundView.setVisibility(View.INVISIBLE);
            waitIdentifyView.setImageResource(R.drawable.pub_svg_icon_wait_scanner_fail);
            tipText.setText(R.string.pub_face_collect_fail);
            restartButton.setVisibility(View.VISIBLE);
            // An upload failure offers the restart button but is not counted by
            // recordMatchFailure.
            Logger.INSTANCE.logError("上传失败", resource.getError());
        }
    }

    /**
     * 记录比对失败次数并提示
     */
    public final void recordMatchFailure() {
        // The failure count lives in the key-value store, so it carries over between launches of
        // this screen; it is incremented and saved before the dialog is chosen.
        int matchFailNum = KeyValueStore.INSTANCE.getInt("baidu_face_match_fail_num");
        matchFailNum += 1;
        KeyValueStore.INSTANCE.put("baidu_face_match_fail_num", matchFailNum);
        // The first two counted failures show the plain hint. From the third on (a stored 2
        // becomes 3, which is not below 3), confirming the dialog leaves through onBackPressed
        // with a cancelled result.
        if (matchFailNum < 3) {
            MessageDialog.Builder builder = new MessageDialog.Builder(BaiduFaceLivenessTwoActivity.this);
            builder.setMessage(R.string.pub_manual_match_face_fail_hint);
            builder.setCancelText("");
            builder.setConfirmText(R.string.sdk_i_know);
            builder.show();
        } else {
            MessageDialog.Builder builder = new MessageDialog.Builder(BaiduFaceLivenessTwoActivity.this);
            builder.setMessage(R.string.pub_manual_match_face_many_times_fail_hint);
            builder.setCancelText("");
            builder.setConfirmText(R.string.sdk_i_know);
            builder.setListener(this::onCloseDialogConfirm);
            builder.show();
        }
    }

    /**
     * 是否显示提示语句
     *
     * @param show    .
     * @param message .
     */
    public final void showTip(final boolean show, final String message) {
        // Once detection has finished, late status updates cannot overwrite the upload or match
        // texts.
        if (livenessDone) {
            return;
        }
        // With show true the standard posture hint replaces any message; otherwise the message is
        // shown only when non-empty, so a null message keeps the previous text.
        if (show) {
            tipText.setText(R.string.pub_detect_standard);
        } else {
            if (!TextUtils.isEmpty(message)) {
                tipText.setText(message);
            }
        }
    }

    @Override
    public void viewReset() {
        // Resets the progress display to zero of one step.
        faceRoundView.setProcessCount(0, 1);
    }

    @NotNull
    @Override
    public Object getLayoutId() {
        // Runs whenever the base class asks for the layout: screen brightness is raised and the
        // screen is kept on for as long as this window is shown.
        raiseBrightness();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.pub_activity_baidu_face_liveness_two;
    }

    @Override
    public void setCurrentLiveType(LivenessTypeEnum livenessTypeEnum) {

    }

    @Override
    public void setFaceInfo(FaceExtInfo livenessModel) {

    }

    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap, int currentLiveType) {
        // Guards against a second completion callback uploading the images twice.
        if (livenessDone) {
            return;
        }
        //活体检测完成 成功 展示检测结果
        if (status == FaceStatusNewEnum.OK) {
            // Set before uploading so onPreviewFrame stops feeding frames and showTip stops
            // changing the text.
            livenessDone = true;

            //此处可获取活体检测过程的最优的三张图片
            submitBestImages(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.FaceLivenessActionCodeTimeout || status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            //活体检测操作超时，请重新开始活体检测（FaceLivenessActionCodeTimeout或者DetectRemindCodeTimeout）
            MessageDialog.Builder builder = new MessageDialog.Builder(this);
            builder.setMessage(R.string.pub_match_face_timeout);
            builder.setCancelText("");
            builder.setConfirmText(R.string.sdk_i_know);
            // Confirming the timeout dialog relaunches this activity with its launch intent
            // through restartSelf.
            builder.setListener(this::onRetryDialogConfirm);
            builder.show();
        }
        // The status still updates the tips and progress, including after OK or a timeout.
        dispatchLivenessStatus(status, message, currentLiveType);
    }

    /**
     * Dialog confirm handlers, used as method references; the dialog argument is not used.
     */
    private void onRetryDialogConfirm(BaseDialog dialog) {
        restartSelf();
    }

    private void onCloseDialogConfirm(BaseDialog dialog) {
        onBackPressed();
    }

    /**
     * Maps each status group to tip and progress updates; the progress total is the configured
     * liveness type count, two with the list set in configureFaceSdk.
     */
    public final void dispatchLivenessStatus(FaceStatusNewEnum status, String message, int currentLiveType) {
        switch (status) {
            // Action prompts clear the second tip line, update progress, stop the hint animation,
            // hide the sample face image, and show the SDK message.
            case FaceLivenessActionTypeLiveYaw:
            case FaceLivenessActionTypeLiveYawRight:
            case FaceLivenessActionTypeLiveYawLeft:
            case FaceLivenessActionTypeLivePitchDown:
            case FaceLivenessActionTypeLivePitchUp:
            case FaceLivenessActionTypeLiveMouth:
            case FaceLivenessActionTypeLiveEye:
                faceRoundView.setTipSecondText("");
                faceRoundView.setProcessCount(currentLiveType, faceConfig.getLivenessTypeList().size());
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
                if (addImageLayout.getVisibility() == View.VISIBLE) {
                    addImageLayout.setVisibility(View.GONE);
                }
                showTip(false, message);
                break;
            case FaceLivenessActionComplete:
            case DetectRemindCodeNoFaceDetected:
            case DetectRemindCodeBeyondPreviewFrame:
            case DetectRemindCodeTooFar:
            case DetectRemindCodeTooClose:
            case OK:
                showTip(false, message);
                faceRoundView.setTipSecondText("");
                faceRoundView.setProcessCount(currentLiveType, faceConfig.getLivenessTypeList().size());
                break;
            // Head angle out of range clears both tip lines and shows the standard posture hint
            // instead of the SDK message.
            case DetectRemindCodeYawOutofRightRange:
            case DetectRemindCodeYawOutofLeftRange:
            case DetectRemindCodePitchOutofDownRange:
            case DetectRemindCodePitchOutofUpRange:
                faceRoundView.setTipTopText("");
                faceRoundView.setTipSecondText("");
                faceRoundView.setProcessCount(currentLiveType, faceConfig.getLivenessTypeList().size());
                showTip(true, message);
                break;
            // Any other status clears both tip lines and shows the SDK message if there is one.
            default:
                faceRoundView.setTipTopText("");
                faceRoundView.setTipSecondText("");
                faceRoundView.setProcessCount(currentLiveType, faceConfig.getLivenessTypeList().size());
                showTip(false, message);
                break;
        }
    }

    /**
     * 打开前置摄像头
     */
    public final Camera openFrontCamera() {
        Camera cam = null;
        // Find the total number of cameras available
        int numberOfCameras = Camera.getNumberOfCameras();

        // With no cameras, null is returned and startPreview ends without a preview.
        if (numberOfCameras == 0) {
            return cam;
        }

        int index = 0;
        // Find the ID of the rear/front facing camera (usually the rear is 0 and
        // front is 1, but this is not always the case)
        for (; index < numberOfCameras; index++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(index, cameraInfo);
            // Stops at the first front-facing camera; if there is none, index ends equal to
            // numberOfCameras.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                break;
            }
        }
        // If there is no front facing camera, return the first one
        if (index < numberOfCameras) {
            // Camera.open can throw a RuntimeException, which startPreview catches, leaving camera
            // null.
            cam = Camera.open(index);
            cameraId = index;
        } else {
            // Falls back to camera 0; cameraId follows so getDisplayRotation reads the info of the
            // camera actually opened.
            cam = Camera.open(0);
            cameraId = 0;
        }
        return cam;
    }

    @Override
    public void onPause() {
        // The strategy is reset before stopPreview drops it.
        if (livenessStrategy != null) {
            livenessStrategy.reset();
        }
        VolumeUtils.unregisterVolumeReceiver(this, volumeReceiver);
        // The receiver is registered in onResume; nulling it lets each pause and resume cycle
        // register a fresh one.
        volumeReceiver = null;
        // Progress goes back to zero of the configured total.
        faceRoundView.setProcessCount(0, faceConfig.getLivenessTypeList().size());
        super.onPause();
        // Releases the camera, removes the holder callback and drops the strategy.
        stopPreview();
        // Cleared so the next resume runs detection again, even after a completed run.
        livenessDone = false;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The cancelled result still carries the last order number, which is null when no match
        // response with a body arrived.
        intent.putExtra("face_order_No", faceOrderNo);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the hardware volume keys adjust the music stream, the stream whose level
        // onVolumeChanged reads.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        volumeReceiver = VolumeUtils.registerVolumeReceiver(this, this);
        if (tipText != null) {
            tipText.setText(R.string.pub_detect_face_in);
        }
        // startPreview is also called from surfaceChanged once the surface has a size, and reuses
        // the camera opened here.
        startPreview();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPreviewFrame(byte[] bytes, final Camera camera) {
        // Frames arriving after completion are ignored.
        if (livenessDone) {
            return;
        }
        if (livenessStrategy == null) {
            // Built on the first frame of each session, so it gets the preview degree and sizes
            // that startPreview has just set.
            livenessStrategy = FaceSDKManager.getInstance().getLivenessStrategyModule(BaiduFaceLivenessTwoActivity.this);
            livenessStrategy.setPreviewDegree(previewDegree);
            livenessStrategy.setLivenessStrategySoundEnable(soundEnabled);
            // The surface rect uses the preview height and width swapped, as detectRect does.
            Rect surfaceRect = FaceDetectRoundView.getPreviewDetectRect(screenWidth, previewHeight, previewWidth);
            livenessStrategy.setLivenessStrategyConfig(faceConfig.getLivenessTypeList(), detectRect, surfaceRect, this);
        }
        // Each frame's bytes go to the strategy, which reports back through this activity's
        // liveness callbacks.
        livenessStrategy.livenessStrategy(bytes);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        startTime = System.currentTimeMillis();
        // Missing extras default to match type 1, record flag false and a null punch number.
        matchFaceType = getIntent().getIntExtra("pub_match_face_type", 1);
        recordFlag = getIntent().getBooleanExtra("gx_record", false);
        punchNo = getIntent().getStringExtra("pub_punchNo");
        // The SDK config must be written before faceConfig is read back from the SDK below.
        configureFaceSdk();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        new PubConfiguration.FaceSdkInitializer().initOnCreate(getApplication());
        faceConfig = FaceSDKManager.getInstance().getFaceConfig();
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Sound starts on only when the music stream is audible and the config allows it; at
        // volume 0 it is off whatever the config says.
        soundEnabled = streamVolume > 0 ? faceConfig.isSound() : false;

        surfaceLayout = findViewById(R.id.pubSurfaceLayout);
        // 用SurfaceView获取视频流
        surfaceView = new SurfaceView(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setSizeFromLayout();
        // Registering this holder callback lets surfaceChanged start the preview once the surface
        // exists.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface takes 75% of the screen each way, centred, so 1080 by 1920 gives 810 by
        // 1440.
        FrameLayout.LayoutParams layoutParma = new FrameLayout.LayoutParams(
                (int) (0.75f * screenWidth), (int) (0.75f * screenHeight), Gravity.CENTER);
        surfaceView.setLayoutParams(layoutParma);
        surfaceLayout.addView(surfaceView);

        findViewById(R.id.pubIvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        faceRoundView = findViewById(R.id.pubFaceRound);
        faceRoundView.setIsActiveLive(true);
        tipText = findViewById(R.id.pubTvFaceTips);
        waitIdentifyView = findViewById(R.id.pubWaitIdentify);
        restartButton = findViewById(R.id.pubBtnRestart);
        addImageLayout = findViewById(R.id.pubRlAddImageView);

        // Posted until after layout so getFaceRoundRect returns real bounds; a null rect leaves
        // the default positions.
        faceRoundView.post(new Runnable() {
            @Override
            public void run() {
                Rect faceRoundRect = faceRoundView.getFaceRoundRect();
                if (faceRoundRect == null) {
                    return;
                }
                ConstraintLayout.LayoutParams tipLayoutParams = (ConstraintLayout.LayoutParams) tipText.getLayoutParams();
                // Places the tip text 40 dp below the bottom of the face frame.
                tipLayoutParams.setMargins(0, ContextUtilsKt.dpToPx(BaiduFaceLivenessTwoActivity.this, 40.0f) + faceRoundRect.bottom, 0, 0);
                tipText.setLayoutParams(tipLayoutParams);

                ConstraintLayout.LayoutParams waitIdentifyViewLayoutParams = (ConstraintLayout.LayoutParams) waitIdentifyView.getLayoutParams();
                // Sizes and offsets the wait view to cover exactly the face frame's rect.
                waitIdentifyViewLayoutParams.width = faceRoundRect.width();
                waitIdentifyViewLayoutParams.height = faceRoundRect.height();
                waitIdentifyViewLayoutParams.setMargins(0, faceRoundRect.top, 0, 0);
                waitIdentifyView.setLayoutParams(waitIdentifyViewLayoutParams);

                ConstraintLayout.LayoutParams restartButtonLayoutParams = (ConstraintLayout.LayoutParams) restartButton.getLayoutParams();
                // Places the restart button 100 dp below the face frame and keeps its side
                // margins.
                restartButtonLayoutParams.setMargins(restartButtonLayoutParams.leftMargin,
                        faceRoundRect.bottom + ContextUtilsKt.dpToPx(BaiduFaceLivenessTwoActivity.this, 100.0f),
                        restartButtonLayoutParams.rightMargin, 0);
                restartButton.setLayoutParams(restartButtonLayoutParams);
            }
        });
        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartSelf();
            }
        });
        // Queued after the round view's layout like the positioning above, since it reads the
        // round view's height.
        showFaceImage();
    }

    public void restartSelf() {
        // Reuses this launch's intent so the extras carry over. FORWARD_RESULT makes the new
        // instance return its result to the original caller, a zero transition hides the switch,
        // and finish removes this instance.
        Intent restartIntent = getIntent();
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(restartIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    public void injectComponent(@NotNull AppComponent appComponent) {
        // Builds the injection component from the app component and injects this activity.
        ComponentFactory.Builder builder = ComponentFactory.builder();
        builder.appComponent(appComponent);
        builder.build().inject(this);
    }

    /**
     * 上传三张图片
     *
     * @param base64ImageCropMap .
     * @param base64ImageSrcMap  .
     */
    public final void submitBestImages(HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        // A null or empty source map uploads nothing.
        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> bestImageList = new ArrayList<>(base64ImageSrcMap.entrySet());
            // Sorted in descending order of the float after the second underscore in each key, so
            // "x_y_0.9" comes before "x_y_0.8". Every key must split into at least three parts
            // with a numeric third part.
            Collections.sort(bestImageList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {
                    String[] o1Arr = o1.getKey().split("_");
                    String[] o2Arr = o2.getKey().split("_");
                    return Float.valueOf(o2Arr[2]).compareTo(Float.valueOf(o1Arr[2]));
                }
            });

            HashMap<String, String> params = new HashMap<>();
            // Only the first three sorted entries are used, as "bestimage", "livemouth" and
            // "liveeye"; further entries are ignored, and fewer entries leave the later keys out.
            for (int i = 0; i < bestImageList.size(); i++) {
                ImageInfo imageInfo = bestImageList.get(i).getValue();
                if (i == 0) {
                    params.put("bestimage", imageInfo.getBase64());
                } else if (i == 1) {
                    params.put("livemouth".toLowerCase(), imageInfo.getBase64());
                } else if (i == 2) {
                    params.put("liveeye".toLowerCase(), imageInfo.getBase64());
                }
            }
            // The upload's states come back through the LiveData observed in initState.
            getViewModel().uploadImages(params);
        }
    }

    @Override
    @Nullable
    public Map<String, Object> parameter() {
        return null;
    }

    /**
     * 配置人脸检测参数
     */
    public final void configureFaceSdk() {
        // Two actions, eye and mouth, whose order is randomised because setLivenessRandom is true.
        // The list size is the progress total.
        List<LivenessTypeEnum> liveList = new ArrayList<LivenessTypeEnum>();
        liveList.add(LivenessTypeEnum.Eye);
        liveList.add(LivenessTypeEnum.Mouth);

        // Changes the SDK's current config and writes it back; initView then reads it into
        // faceConfig.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        config.setBlurnessValue(0.7f);
        config.setBrightnessValue(82);
        config.setOcclusionValue(0.5f);
        config.setHeadPitchValue(8);
        config.setHeadYawValue(8);
        config.setEyeClosedValue(0.7f);
        // The three cached images line up with the three named slots that submitBestImages fills.
        config.setCacheImageNum(3);
        config.setOpenMask(true);
        config.setMaskValue(0.7f);
        config.setLivenessTypeList(liveList);
        config.setLivenessRandom(true);
        // Sound is on in the config, but initView still turns it off when the music volume is 0.
        config.setSound(true);
        config.setScale(1.0f);
        config.setCropHeight(640);
        config.setEnlargeRatio(1.5f);
        config.setSecType(0);
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    /**
     * 拉高屏幕的亮度
     */
    public final void raiseBrightness() {
        int currentBrightness = BrightnessUtils.getScreenBrightness(this);
        // Adds 100 to the current brightness, so 120 becomes 220.
        int brightness = currentBrightness + 100;
        BrightnessUtils.setBrightness(this, brightness);
    }

    public void startPreview() {
        // Adds this callback again, because stopPreview removes it on pause.
        if (surfaceView != null && surfaceView.getHolder() != null) {
            surfaceHolder = surfaceView.getHolder();
            // 注册回调
            surfaceHolder.addCallback(this);
        }
        // The camera is opened once per session. If opening fails, camera stays null and the
        // method returns without a preview.
        if (camera == null) {
            // 获取相机
            try {
                camera = openFrontCamera();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (camera == null) {
            return;
        }
        // Parameters are read once and reused, so later calls change only the format, rotation and
        // preview size.
        if (cameraParameters == null) {
            cameraParameters = camera.getParameters();
        }
        cameraParameters.setPictureFormat(ImageFormat.JPEG);
        // One rotation serves three uses: the display orientation, the JPEG "rotation" parameter
        // and previewDegree for the strategy.
        int rotation = getDisplayRotation(BaiduFaceLivenessTwoActivity.this);
        camera.setDisplayOrientation(rotation);
        cameraParameters.set("rotation", rotation);
        previewDegree = rotation;

        //获取合适的预览分辨率
        Point point = CameraPreviewUtils.getBestPreviewSize(cameraParameters, new Point(screenWidth, screenHeight));
        // Picks the preview size closest to the screen size; x is the width and y the height of
        // the camera frame.
        previewWidth = point.x;
        previewHeight = point.y;
        if (livenessStrategy != null) {
            livenessStrategy.setPreviewDegree(rotation);
        }
        // The preview is rotated for display, so the detect rect takes the preview height as its
        // width and the preview width as its height.
        detectRect.set(0, 0, previewHeight, previewWidth);
        // 设置预览图像大小
        cameraParameters.setPreviewSize(previewWidth, previewHeight);
        // 设置相机参数
        camera.setParameters(cameraParameters);

        try {
            camera.setPreviewDisplay(surfaceHolder);
            // Stopping first lets repeated calls from onResume and surfaceChanged restart the
            // preview on the current holder.
            camera.stopPreview();
            camera.setErrorCallback(this);
            // Frames are then delivered to onPreviewFrame.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
            // On failure the camera is released and nulled so the next startPreview call opens it
            // again.
            CameraUtils.releaseCamera(camera);
            camera = null;
        } catch (Exception e) {
            e.printStackTrace();
            CameraUtils.releaseCamera(camera);
            camera = null;
        }

    }

    public void stopPreview() {
        if (camera != null) {
            try {
                // Callbacks are cleared first so no frame or error arrives for a camera being
                // released; the finally block releases it even if stopPreview throws.
                camera.setErrorCallback(null);
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                CameraUtils.releaseCamera(camera);
                camera = null;
            }
        }
        if (surfaceHolder != null) {
            // Removes the holder callback, which startPreview adds again.
            surfaceHolder.removeCallback(this);
        }
        if (livenessStrategy != null) {
            // With the strategy gone, onPreviewFrame builds a new one in the next session.
            livenessStrategy = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Without a surface nothing starts; otherwise the preview restarts on the changed surface.
        if (holder.getSurface() == null) {
            return;
        }
        startPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onError(int error, Camera camera) {

    }

    /**
     * 取消进度补全动画
     */
    public final void stopAnimation() {
        // Stops and drops the hint animation, then hides the sample face image layout if it is
        // visible.
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        if (addImageLayout.getVisibility() == View.VISIBLE) {
            addImageLayout.setVisibility(View.GONE);
        }
    }
}
