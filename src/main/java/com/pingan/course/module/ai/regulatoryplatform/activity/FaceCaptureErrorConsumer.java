/*
 * RxJava error callback for face capture that hands each throwable to the activity's
 * dispatchNetworkFailure, so capture errors share the network-failure path.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import io.reactivex.functions.Consumer;

public class FaceCaptureErrorConsumer implements Consumer<Throwable> {

    public final RegulatoryFaceCaptureVerifyActivity activity;

    public FaceCaptureErrorConsumer(RegulatoryFaceCaptureVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        RegulatoryFaceCaptureVerifyActivity.dispatchNetworkFailure(activity, throwable);
    }

}
