/*
 * Drives the face-capture screen on top of FaceDetectActivity's preview and detector. The guide
 * layout shows first; tapping start runs a countdown on the button, then handleStart switches to
 * the capture layout and starts the preview and detector. detectSuccess passes the frame to
 * FaceDetectResultSupport, onDetectTips halts detection once per start if the face is covered, and
 * onActivityResume restarts preview or detection based on which layout is visible. Subclasses fill
 * in initData and handleCapture.
 */
package com.pingan.course.module.ai.face.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import com.trello.rxlifecycle3.android.ActivityEvent;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.common.core.R;
import com.pingan.common.ui.dialog.ZDialog;
import com.pingan.course.module.ai.face.utils.FaceDetectorUtils;
import com.pingan.course.module.ai.face.wrap.FaceDetectFunction;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 人脸采集
 */
public class FaceCollectionActivity extends FaceDetectActivity implements FaceDetectResultSupport.IResultFunction {

    /**
     * The visibility of these layouts doubles as screen state that onActivityResume reads.
     */
    public ScrollView mGuideLayout;
    public ConstraintLayout mCaptureLayout;
    private Button mStartCaptureButton;
    private FaceDetectResultSupport mFaceDetectResultSupport;
    private TextView mTitleText;
    /**
     * Set by handleStart and cleared on the first covered tip, so the cover dialog appears at most
     * once per start.
     */
    private boolean mShouldCheckCover;
    /**
     * Kept so a second tap during a running countdown is ignored.
     */
    private Disposable mStartDetectTimer;
    private ArrayList<Integer> mMotionList;

    /**
     * Hook for subclasses; it runs as the last step of initViews, after every view is bound.
     */
    public void initData() {

    }

    @Override
    public void initViews() {
        super.initViews();
        mTitleText = ((TextView) findViewById(R.id.zn_sdk_title_content));
        mTitleText.setText(getString(R.string.zn_sdk_face_capture_title));
        mGuideLayout = findViewById(R.id.zn_sdk_guide_layout);
        mCaptureLayout = findViewById(R.id.zn_sdk_capture_layout);
        mStartCaptureButton = findViewById(R.id.zn_sdk_start_capture_button);
        mGuideLayout.setVisibility(View.VISIBLE);
        // This activity is passed as the IResultFunction that the result view reports back to.
        mFaceDetectResultSupport = new FaceDetectResultSupport(findViewById(R.id
                .zn_sdk_result_layout), mTitleText, this);
        mStartCaptureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCountDown();
            }
        });
        initData();
    }

    @Override
    public void detectSuccess(PaFaceDetectFrame faceDetectFrame) {
        super.detectSuccess(faceDetectFrame);
        mFaceDetectResultSupport.show(faceDetectFrame);
    }

    @Override
    public void onDetectTips(int i) {
        // The cover check fires at most once per start. handleStart sets the flag and the first
        // covered tip clears it. Detection halts until the cover dialog is confirmed.
        if (mShouldCheckCover && FaceDetectorUtils.isFaceCovered(i)) {
            stopDetector();
            mShouldCheckCover = false;
            showFaceCoverDialog();
        }
    }

    @Override
    public void onActivityResume(FaceDetectFunction function) {
        // Motions are set again on every resume from the list getMotions builds once.
        function.setMotions(getMotions());
        // A visible guide means capture has not started, so nothing resumes; a visible result
        // layout means a result is pending, so only the preview restarts.
        if (mGuideLayout.getVisibility() != View.VISIBLE) {
            startPreview();
            if (findViewById(R.id.zn_sdk_result_layout).getVisibility() != View.VISIBLE) {
                startDetector();
            }
        }
    }

    @Override
    public void handleCapture(PaFaceDetectFrame paFaceDetectFrame) {

    }

    @Override
    public void onRetryDetect() {
        // Restores the button label that the countdown replaced with digits.
        mStartCaptureButton.setText(R.string.zn_sdk_ai_start_detect_face);
        //  恢复原标题的文字信息
        mTitleText.setText(getString(R.string.zn_sdk_face_capture_title));
        mFaceDetectResultSupport.dismiss();
        mCaptureLayout.setVisibility(View.GONE);
        mGuideLayout.setVisibility(View.VISIBLE);
    }

    private void dismissGuide() {
        mCaptureLayout.setVisibility(View.VISIBLE);
        mGuideLayout.setVisibility(View.GONE);
        mTitleText.setText("");
    }


    private ArrayList<Integer> getMotions() {
        // Built lazily once and reused on each resume.
        if (mMotionList == null) {
            mMotionList = new ArrayList<>();
            mMotionList.add(2010);
            mMotionList.add(2000);
        }
        return mMotionList;
    }

    private void handleStart() {
        // 启动后检测是否被覆盖
        mShouldCheckCover = true;
        // The preview starts and the layouts swap before detection begins.
        startPreview();
        dismissGuide();
        startDetector();
    }

    private void showFaceCoverDialog() {
        ZDialog.newOrangeStandardBuilder(this)
                .title(R.string.zn_sdk_ai_face_detect_tip)
                .content(R.string.zn_sdk_ai_face_detect_cover_tip_content)
                .negativeText(R.string.zn_sdk_ai_face_detect_tip_confirm)
                .onNegative(new ZDialog.Callback() {
                    @Override
                    public void onClick() {
                        // The only button restarts detection that onDetectTips stopped; the cover
                        // check stays off for the rest of this start.
                        startDetector();
                    }
                }).build().show();
    }

    // 倒计时结束后开始检测
    private void startCountDown() {
        if (mStartDetectTimer != null && !mStartDetectTimer.isDisposed()) {
            return;
        }
        // Emits 0 to 4 at 0, 900, 1800, 2700 and 3600 ms with no initial delay, and completion
        // calls handleStart.
        mStartDetectTimer = Observable.intervalRange(0L, 5L, 0L, 900L, TimeUnit
                .MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        handleStart();
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ticks 0 to 3 show 3, 2, 1, 0; tick 4 is skipped, leaving "0" until
                        // completion.
                        if (4L != aLong) {
                            mStartCaptureButton.setText(String.valueOf(3L -
                                    aLong));
                        }
                    }
                });
    }

}
