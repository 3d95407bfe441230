/*
 * Controls a result panel inside a given root view. It shows a fixed example image next to the
 * captured face frame and sends the retry and save buttons to an IResultFunction. show stores the
 * frame, makes the panel visible, sets the title and draws the frame scaled to the user image
 * view. Save hands back whichever frame show stored last.
 */
package com.pingan.course.module.ai.face.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.common.core.R;
import com.pingan.common.core.viewclicklock.ViewClickClockListener;
import com.pingan.course.module.ai.face.utils.FaceBitmapUtil;

/**
 * 人脸采集结果页面辅助类
 */

public class FaceDetectResultSupport {
    private View mRootView;
    private IResultFunction mFunction;
    private TextView mRetryTv;
    private ImageView mExampleIv;
    private ImageView mUserIv;
    private TextView mSaveTv;
    private PaFaceDetectFrame mFrame;
    private TextView mTitleText;

    public FaceDetectResultSupport(View rootView, TextView titleText, IResultFunction function) {
        this.mRootView = rootView;
        this.mTitleText = titleText;
        this.mFunction = function;
        this.mExampleIv = rootView.findViewById(R.id.zn_sdk_example_iv);
        this.mUserIv = mRootView.findViewById(R.id.zn_sdk_user_iv);
        this.mRetryTv = mRootView.findViewById(R.id.zn_sdk_retry_tv);
        this.mSaveTv = mRootView.findViewById(R.id.zn_sdk_save_tv);
        // Both buttons use ViewClickClockListener and do their work in onClockClick.
        mRetryTv.setOnClickListener(new ViewClickClockListener() {
            @Override
            public void onClockClick(View v) {
                mFunction.onRetryDetect();
            }
        });
        mSaveTv.setOnClickListener(new ViewClickClockListener() {
            @Override
            public void onClockClick(View v) {
                // Passes the frame from the latest show call, which is null if show has not run
                // yet.
                mFunction.handleCapture(mFrame);
            }
        });
        mExampleIv.setImageResource(R.drawable.zn_sdk_ai_face_detect_example_img);
    }

    public void dismiss() {
        mRootView.setVisibility(View.GONE);
    }

    public void show(PaFaceDetectFrame frame) {
        this.mFrame = frame;
        mRootView.setVisibility(View.VISIBLE);
        mTitleText.setText(R.string.zn_sdk_ai_face_detect_result);
        // Posting defers the bitmap work to the view's message queue, so the image view's current
        // width and height are read when the work runs.
        mUserIv.post(new Runnable() {
            @Override
            public void run() {
                // Converts the raw frame bytes to a bitmap using the frame's width, height and
                // orientation, then scales it to exactly the view's size without keeping the
                // aspect ratio.
                Bitmap source = FaceBitmapUtil.getBitmap(mFrame.frmaeWidth, mFrame.frameHeight, mFrame.frame, mFrame.frmaeOri);
                Bitmap scaleBitmap = ImageUtils.scale(source, mUserIv.getWidth(), mUserIv.getHeight());
                mUserIv.setImageBitmap(scaleBitmap);
            }
        });
    }

    /**
     * Implemented by the owner of the panel to react to its retry and save buttons.
     */
    public interface IResultFunction {
        public void onRetryDetect();

        public void handleCapture(PaFaceDetectFrame frame);
    }
}
