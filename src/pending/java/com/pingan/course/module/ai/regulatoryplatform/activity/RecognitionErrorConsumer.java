package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.dravivex.train.i42;

/**
 * Error consumer for the recognition stream. Any failure raised upstream ends up in
 * handleVerifyException.
 */
public class RecognitionErrorConsumer implements i42<Throwable> {
    public final RegulatoryFaceIdentityActivity activity;

    public RecognitionErrorConsumer(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        RegulatoryFaceIdentityActivity.handleVerifyException(activity, throwable);
    }
}
