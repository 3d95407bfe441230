/*
 * Applies the authentication reply to the presenter. For a non-null reply, the server code and
 * message are stored first. A 200 reply then becomes RESULT_OK and, when a body is present,
 * releases the view, stores the returned token and closes the screen through onGiveUp. Any other
 * code, a null reply, or a request error calls onVerifyFail instead.
 */
package com.pingan.course.module.ai.regulatoryplatform.verify;

import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.regulatoryplatform.bean.IndentityResponse;

public class IdentityVerifyCallback extends ZNApiSubscriber<JGSdkGenericResp<IndentityResponse>>{

    public final FaceVerifyPresenter presenter;

    public IdentityVerifyCallback(FaceVerifyPresenter faceVerifyPresenter) {
        this.presenter = faceVerifyPresenter;
    }

    @Override
    public void onNext(JGSdkGenericResp<IndentityResponse> data) {
        if(data != null) {

            FaceVerifyPresenter.setResultCode(presenter, data.getCode());
            FaceVerifyPresenter.setResultMessage(presenter, data.getMessage());

            if(200 == data.getCode()) {
                //验证成功
                FaceVerifyPresenter.setResultCode(presenter, -1);
                if(data.getBody() != null) {
                    // The view is released before onGiveUp finishes the activity.
                    FaceVerifyPresenter.getView(presenter).release();
                    FaceVerifyPresenter.setResultToken(presenter, data.getBody().getComesBackToken());
                    presenter.onGiveUp();
                }
            } else {
                // The non-200 code and message stay stored, so a later give-up returns them to the
                // caller.
                FaceVerifyPresenter.getView(presenter).onVerifyFail();
            }
        } else {
            FaceVerifyPresenter.getView(presenter).onVerifyFail();
        }
    }

    @Override
    public void onError(Throwable t) {
        FaceVerifyPresenter.getView(presenter).onVerifyFail();
    }

}
