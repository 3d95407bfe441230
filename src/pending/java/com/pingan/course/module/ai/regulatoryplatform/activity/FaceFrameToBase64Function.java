package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.dravivex.train.Function2;
import com.dravivex.train.Observable3;
import com.dravivex.train.ObservableSource2;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.course.module.ai.face.utils.FaceBitmapUtil;

/**
 * Encodes inside apply, on whichever thread calls it, and emits the result as a single-item
 * source.
 */
public class FaceFrameToBase64Function implements Function2<PaFaceDetectFrame, ObservableSource2<String>> {

    public final RegulatoryFaceCaptureVerifyActivity activity;

    public FaceFrameToBase64Function(RegulatoryFaceCaptureVerifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public ObservableSource2<String> apply(PaFaceDetectFrame paFaceDetectFrame) throws Exception {
        String base64 = FaceBitmapUtil.frameToBase64(paFaceDetectFrame, 30720L);
        return Observable3.just(base64);
    }

}
