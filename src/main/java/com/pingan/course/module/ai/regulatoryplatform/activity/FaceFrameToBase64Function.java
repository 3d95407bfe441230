/*
 * Turns one detected face frame into a Base64 string and returns it as a one-item Observable, the
 * shape an RxJava flatMap step needs.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.course.module.ai.face.utils.FaceBitmapUtil;

public class FaceFrameToBase64Function implements Function<PaFaceDetectFrame, ObservableSource<String>> {

    public final RegulatoryFaceCaptureVerifyActivity activity;

    public FaceFrameToBase64Function(RegulatoryFaceCaptureVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource<String> apply(PaFaceDetectFrame paFaceDetectFrame) throws Exception {
        // The long 30720 is handed unchanged to FaceBitmapUtil.frameToBase64, which decides how it
        // is used.
        String base64 = FaceBitmapUtil.frameToBase64(paFaceDetectFrame, 30720L);
        // Observable.just emits the string once and then completes; in RxJava 2 a null string
        // would make just throw.
        return Observable.just(base64);
    }

}
