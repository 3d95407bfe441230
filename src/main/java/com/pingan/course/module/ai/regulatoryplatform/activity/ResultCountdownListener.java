package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.text.Html;

import com.blankj.utilcode.util.StringUtils;
import com.pingan.common.core.util.RxTimerUtils;
import com.pingan.course.module.ai.R;

public class ResultCountdownListener implements RxTimerUtils.IRxNext {
    public final RegulatoryResultFragment fragment;

    public ResultCountdownListener(RegulatoryResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doNext(Integer number) {
        RegulatoryResultFragment.getErrorDetailText(fragment).setText(Html.fromHtml(StringUtils.getString(R.string.zn_sdk_certification_ok_tips, "<font color=\"#ff8839\">" + (2 - number) + "s</font> ")));
        // The tick where number is 2 closes the screen. Any later tick would show negative
        // seconds.
        if (number == 2) {
            // The listener is optional. Like the page's button, the countdown ends the check with
            // its result, before finish so the listener still sees a live fragment.
            if (RegulatoryResultFragment.getListener(fragment) != null) {
                RegulatoryResultFragment.getListener(fragment).onRecognitionFinished();
            }
            fragment.finish();
        }
    }
}
