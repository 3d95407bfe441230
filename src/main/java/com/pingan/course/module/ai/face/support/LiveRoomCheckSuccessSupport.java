package com.pingan.course.module.ai.face.support;

import android.app.Activity;

import com.pingan.base.activity.BaseActivity;
import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.request.DataResult;
import com.pingan.course.module.ai.face.api.LiveRoomFaceVerifyApi;

/**
 * After a face screen opened for a live room (verify from 7) has the face: the face goes to the
 * room's face check (the screen's extra "roomId"), and the screen closes with RESULT_OK when the
 * room lets the user in, RESULT_CANCELED otherwise.
 */
public class LiveRoomCheckSuccessSupport {
    private final BaseActivity mActivity;

    /**
     * @param verified whether the face was verified against the ID photo or only collected; the
     *                 room's check is the same for both
     */
    public LiveRoomCheckSuccessSupport(BaseActivity activity, boolean verified) {
        mActivity = activity;
    }

    public void handleVerifySuccess(String faceImage) {
        String roomId = mActivity.getIntent().getStringExtra("roomId");
        ZNApiExecutor.execute(new LiveRoomFaceVerifyApi(roomId, faceImage).build(), new ZNApiSubscriber<DataResult<Integer>>() {
            @Override
            public void onNext(DataResult<Integer> result) {
                close(result != null && result.isSuccess() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            }

            @Override
            public void onError(Throwable e) {
                close(Activity.RESULT_CANCELED);
            }
        }, mActivity);
    }

    private void close(int resultCode) {
        mActivity.cancelWaiting();
        mActivity.setResult(resultCode);
        mActivity.finish();
    }
}
