package com.pingan.course.module.ai.face.support;

import com.pingan.base.activity.BaseActivity;
import com.pingan.common.core.R;
import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.request.DataResult;
import com.pingan.course.module.ai.face.api.FaceVerifyApi;
import com.pingan.course.module.ai.face.interceptor.LifeFaceInterceptor;
import com.pingan.course.module.ai.face.utils.FaceBitmapUtil;
import com.pingan.course.module.ai.mobile.CodeVerifyFragment;

/**
 * The face check before the live home (verify type 2) or a live room (3), for a user whose face is
 * on file: the server compares the face (FaceVerifyApi); a match goes on into the live home or
 * room (LifeFaceInterceptor.verifySuccess), else the screen offers another try. Giving up turns to
 * the SMS code check of the bound mobile, which goes on the same way once passed.
 */
public class LiveFaceVerifySupport implements FaceVerifyContract.Support {
    private final FaceVerifyContract.View mView;
    private final int mVerifyType;

    public LiveFaceVerifySupport(FaceVerifyContract.View view, int verifyType) {
        mView = view;
        mVerifyType = verifyType;
    }

    @Override
    public void upload(String bestImage) {
        ZNApiExecutor.execute(new FaceVerifyApi(FaceBitmapUtil.getStringUtf_8(bestImage)).build(),
                new ZNApiSubscriber<DataResult<FaceVerifyApi.Entity>>() {
                    @Override
                    public void onNext(DataResult<FaceVerifyApi.Entity> result) {
                        if (result != null && result.isSuccess() && result.getData() != null && result.getData().isFaceVerifySuccess()) {
                            mView.onVerifySuccess();
                            LifeFaceInterceptor.verifySuccess(mView.getActivity(), mVerifyType);
                        } else {
                            mView.onVerifyFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onVerifyError(e);
                    }
                }, mView.getActivity());
    }

    @Override
    public void onGiveUp() {
        BaseActivity activity = mView.getActivity();
        activity.PushFragmentToDetails(CodeVerifyFragment.newInstance(activity.getString(R.string.zn_sdk_face_verify), "9", mVerifyType));
        activity.finish();
    }
}
