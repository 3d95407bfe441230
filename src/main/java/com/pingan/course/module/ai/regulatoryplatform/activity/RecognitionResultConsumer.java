/*
 * RxJava consumer that takes each string emitted by the recognition stream and passes it, with the
 * activity, to uploadFace.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import io.reactivex.functions.Consumer;

public class RecognitionResultConsumer implements Consumer<String> {
    public final RegulatoryFaceIdentityActivity activity;

    public RecognitionResultConsumer(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(String s) throws Exception {
        RegulatoryFaceIdentityActivity.uploadFace(activity, s);
    }
}
