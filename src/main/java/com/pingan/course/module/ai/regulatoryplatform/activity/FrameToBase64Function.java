package com.pingan.course.module.ai.regulatoryplatform.activity;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import com.pingan.ai.face.entity.PaFaceDetectFrame;
import com.pingan.course.module.ai.face.utils.FaceBitmapUtil;

public class FrameToBase64Function implements Function<PaFaceDetectFrame, ObservableSource<String>> {
    public final RegulatoryFaceIdentityActivity activity;

    public FrameToBase64Function(RegulatoryFaceIdentityActivity activity) {
        this.activity = activity;
    }

    /**
     * Called once per detected frame. Any exception from the conversion propagates out of apply
     * into the stream.
     */
    @Override
    public ObservableSource<String> apply(PaFaceDetectFrame paFaceDetectFrame) throws Exception {
        // 30720 is passed to frameToBase64 unchanged. The resulting string is wrapped into an ObservableSource
        // for the next stage.
        return Observable.just(FaceBitmapUtil.frameToBase64(paFaceDetectFrame, 30720L));
    }
}
