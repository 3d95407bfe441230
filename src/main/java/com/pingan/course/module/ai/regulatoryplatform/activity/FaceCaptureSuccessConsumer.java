/*
 * RxJava success callback for face capture: each emitted string, such as the one built by
 * FaceFrameToBase64Function, is passed to dispatchUploadImage on the activity.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import io.reactivex.functions.Consumer;

public class FaceCaptureSuccessConsumer implements Consumer<String> {

    public final RegulatoryFaceCaptureVerifyActivity activity;

    public FaceCaptureSuccessConsumer(RegulatoryFaceCaptureVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String bytes) throws Exception {
        RegulatoryFaceCaptureVerifyActivity.dispatchUploadImage(activity, bytes);
    }

}
