/*
 * RxJava error consumer that hands any Throwable raised in the face-frame stream, together with
 * the activity, to onFaceFrameError, so the activity decides how to react to the failure.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import io.reactivex.functions.Consumer;

public class RecognitionErrorConsumer implements Consumer<Throwable> {
    public final RegulatoryFaceIdentityActivity activity;

    public RecognitionErrorConsumer(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        RegulatoryFaceIdentityActivity.onFaceFrameError(activity, throwable);
    }
}
