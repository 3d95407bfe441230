/*
 * Loads the real-name face image for IdentityFragment. A 200 reply with a body passes its Base64
 * face image to setAvatar, and any other reply leaves the avatar as it was. A request error is
 * only logged.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.log.ZNLog;
import com.pingan.course.module.ai.http.JGSdkGenericResp;
import com.pingan.course.module.ai.regulatoryplatform.api.GetRealnameImgBase64Api;

public class RealnameImgSubscriber extends ZNApiSubscriber<JGSdkGenericResp<GetRealnameImgBase64Api.Entity>> {

    public final IdentityFragment fragment;

    public RealnameImgSubscriber(IdentityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(JGSdkGenericResp<GetRealnameImgBase64Api.Entity> response) {
        // A non-200 code or a missing body is ignored, so the fragment keeps whatever avatar it
        // already shows.
        if (200 == response.getCode() && response.getBody() != null) {
            IdentityFragment.setAvatar(fragment, response.getBody().getFaceImgBase64());
        }
    }

    @Override
    public void onError(Throwable t) {
        ZNLog.e("GetRealnameImgBase64Api", "GetRealnameImgBase64Api error!");
    }

}
