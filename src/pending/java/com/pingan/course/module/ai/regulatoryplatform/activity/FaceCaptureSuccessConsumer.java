package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.dravivex.train.Consumer2;

/**
 * Receives a String and passes it unchanged to uploadFaceImage, whatever the parameter name says.
 */
public class FaceCaptureSuccessConsumer implements Consumer2<String> {

    public final RegulatoryFaceCaptureVerifyActivity activity;

    public FaceCaptureSuccessConsumer(RegulatoryFaceCaptureVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String bytes) throws Exception {
        RegulatoryFaceCaptureVerifyActivity.uploadFaceImage(activity, bytes);
    }

}
