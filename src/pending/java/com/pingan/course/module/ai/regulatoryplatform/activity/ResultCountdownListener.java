package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.text.Html;

import com.dravivex.train.bd1;
import com.pingan.common.core.util.RxTimerUtils;
import com.pingan.course.module.ai.R;

public class ResultCountdownListener implements RxTimerUtils.IRxNext {
    public final RegulatoryResultFragment fragment;

    public ResultCountdownListener(RegulatoryResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doNext(Integer number) {
        RegulatoryResultFragment.getErrorDetailText(fragment).setText(Html.fromHtml(bd1.b(R.string.zn_sdk_certification_ok_tips, "<font color=\"#ff8839\">" + (2 - number) + "s</font> ")));
        // The tick where number is 2 closes the screen. Any later tick would show negative
        // seconds.
        if (number == 2) {
            // The listener is optional. onCancel runs before finish so it still sees a live
            // fragment.
            if (RegulatoryResultFragment.getListener(fragment) != null) {
                RegulatoryResultFragment.getListener(fragment).onCancel();
            }
            fragment.finish();
        }
    }
}
