package com.pingan.course.module.ai.face.support;

import com.pingan.base.activity.BaseActivity;

/**
 * A face verification screen (View) and what uploads its face and decides the result (Support).
 */
public interface FaceVerifyContract {

    interface View {
        BaseActivity getActivity();

        void release();

        void onVerifySuccess();

        void onVerifyFail();

        void onVerifyError(Throwable e);
    }

    interface Support {
        void upload(String bestImage);

        void onGiveUp();
    }
}
