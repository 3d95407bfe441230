package com.pingan.course.module.ai.regulatoryplatform.activity;

import com.dravivex.train.k42;
import com.dravivex.train.q32;
import com.dravivex.train.r32;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.course.module.ai.face.utils.FaceBitmapUtil;

public class FrameToBase64Function implements k42<PaFaceDetectFrame, r32<String>> {
    public final RegulatoryFaceIdentityActivity activity;

    public FrameToBase64Function(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    /**
     * Called once per detected frame. Any exception from the conversion propagates out of apply
     * into the stream.
     */
    @Override
    public r32<String> apply(PaFaceDetectFrame paFaceDetectFrame) throws Exception {
        // 30720 is passed to frameToBase64 unchanged. The resulting string is wrapped into an r32
        // for the next stage.
        return q32.E(FaceBitmapUtil.frameToBase64(paFaceDetectFrame, 30720L));
    }
}
