/*
 * Shows the outcome of a regulatory verification attempt. newInstance puts maxTimes, times, the
 * result code and the error type in the arguments, and onActivityCreated reads them back, builds
 * one of three layouts and wires the confirm button. Success starts a three-second countdown whose
 * disposable is released in onDestroyView. A failure with times left offers a retry through the
 * callback, and times of 0 hides the button and shows the user's name and card id. The title back
 * button and the finish button both report onRecognitionFinished before closing.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import com.blankj.utilcode.util.StringUtils;
import com.pingan.common.core.util.RxTimerUtils;
import com.pingan.common.core.viewclicklock.ViewClickLock;
import com.pingan.course.module.ai.R;
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager;

public class RegulatoryResultFragment extends RegulatoryBaseTitleFragment implements View.OnClickListener {
    private int maxTimes;
    private int times;
    private int resultCode;
    private int errorType;
    private ResultCallback listener;
    private TextView confirmText;
    private ImageView statusImage;
    private TextView errorTipsText;
    private TextView errorDetailText;
    private View personInfoLayout;
    private TextView personNameText;
    private TextView personIdText;
    private Disposable timerDisposable;

    /**
     * Static accessors that expose private fields to other classes in this package.
     */
    public static TextView getErrorDetailText(RegulatoryResultFragment fragment) {
        return fragment.errorDetailText;
    }

    public static ResultCallback getListener(RegulatoryResultFragment fragment) {
        return fragment.listener;
    }

    /**
     * The four ints go into the bundle, but the callback is held only in a field, so onClick and
     * onTitleClick check it for null before use.
     */
    public static RegulatoryBaseTitleFragment newInstance(int maxTimes, int times,
                                                          int resultCode, int errorType, ResultCallback listener) {
        Bundle bundle = new Bundle();
        bundle.putInt("maxtimes", maxTimes);
        bundle.putInt("times", times);
        bundle.putInt("code", resultCode);
        bundle.putInt("type", errorType);
        RegulatoryResultFragment regulatoryResultFragment = new RegulatoryResultFragment();
        regulatoryResultFragment.listener = listener;
        regulatoryResultFragment.setArguments(bundle);
        return regulatoryResultFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        // Inflated without a parent, so layout params on the layout's root are not resolved
        // against any container.
        return inflater.inflate(R.layout.zn_sdk_fragment_certification_result, null);
    }

    @Override
    public boolean haveDefaultTitle() {
        return true;
    }

    /**
     * Order matters: arguments must be read before showResult picks a layout, and showResult must
     * assign confirmText before bindListeners sets its click listener.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        readArguments();
        showResult();
        bindListeners();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops further timer ticks once the view is gone, and clearing the field means
        // a second call skips the block.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    private void bindListeners() {
        confirmText.setOnClickListener(this);
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        // With no arguments, all four ints stay 0, so showResult takes the failure branch with
        // times 0, which is the no-times layout.
        if (arguments != null) {
            maxTimes = arguments.getInt("maxtimes", 0);
            times = arguments.getInt("times", 0);
            // Missing keys default to code 1 and type STEP_VERIFY. Only a code of -1 counts as
            // success in showResult.
            resultCode = arguments.getInt("code", 1);
            errorType = arguments.getInt("type", RegulatoryActivity.STEP_VERIFY);
        }
    }

    private void showResult() {
        setBaseImg(R.id.zn_sdk_header_back, R.drawable.zn_sdk_ic_title_finish, 44);
        getTitleBar().findViewById(R.id.zn_sdk_header_line).setVisibility(View.GONE);
        statusImage = getView().findViewById(R.id.zn_sdk_result_status_iv);
        errorTipsText = getView().findViewById(R.id.zn_sdk_error_tips_tv);
        errorDetailText = getView().findViewById(R.id.zn_sdk_error_detail_tv);
        personInfoLayout = getView().findViewById(R.id.zn_sdk_person_info_ll);
        personNameText = getView().findViewById(R.id.zn_sdk_person_name_tv);
        personIdText = getView().findViewById(R.id.zn_sdk_person_id_tv);
        confirmText = getView().findViewById(R.id.zn_sdk_confirm_tv);
        // -1 is the success code. For example, newInstance(3, 2, -1, ...) shows the success icon
        // and countdown whatever the counts are.
        if (-1 == resultCode) {
            statusImage.setImageResource(R.drawable.zn_sdk_ic_certification_success);
            errorTipsText.setText(StringUtils.getString(R.string.zn_sdk_certification_error_status_ok_tips));
            // The 3 in the orange font tag matches the 3 ticks given to RxTimerUtils.take, so the
            // shown seconds and the countdown length must be changed together.
            errorDetailText.setText(Html.fromHtml(StringUtils.getString(R.string.zn_sdk_certification_ok_tips,
                    "<font color=\"#ff8839\">" + 3 + "s</font> ")));
            personInfoLayout.setVisibility(View.GONE);
            confirmText.setText(StringUtils.getString(R.string.zn_sdk_certification_result_ok_text));
            // Three ticks one second apart go to ResultCountdownListener, and the disposable is
            // kept so onDestroyView can stop them.
            timerDisposable = RxTimerUtils.take(1000L, new ResultCountdownListener(this), 3);
        } else {
            // When times is 0, the confirm button is hidden, so onClick cannot fire from it.
            // maxTimes fills the tips string, and the name and card id come from
            // RegulatoryManager.
            if (0 == times) {
                statusImage.setImageResource(R.drawable.zn_sdk_ic_certification_error_three);
                errorTipsText.setText(StringUtils.getString(R.string.zn_sdk_certification_error_status_error_three_tips, maxTimes));
                errorDetailText.setText(StringUtils.getString(R.string.zn_sdk_certification_error_three_tips));
                personInfoLayout.setVisibility(View.VISIBLE);
                confirmText.setVisibility(View.GONE);
                personNameText.setText(RegulatoryManager.getInstance().getUserName());
                personIdText.setText(RegulatoryManager.getInstance().getCardId());
            } else {
                statusImage.setImageResource(R.drawable.zn_sdk_ic_certification_error);
                errorTipsText.setText(StringUtils.getString(R.string.zn_sdk_certification_error_status_error_tips));
                // With times 2, the detail string is formatted with 2 unless the error type is the
                // identity step.
                String errorTips = StringUtils.getString(R.string.zn_sdk_certification_error_tips, times);
                // For the identity step, the count-based text is replaced by a fixed string that
                // takes no number.
                if (errorType == RegulatoryActivity.STEP_IDENTITY) {
                    errorTips = StringUtils.getString(R.string.zn_sdk_certification_error_no_times_tips);
                }
                errorDetailText.setText(errorTips);
                personInfoLayout.setVisibility(View.GONE);
                // The button text doubles as state: onClick compares against this exact string to
                // choose retry over finish.
                confirmText.setText(StringUtils.getString(R.string.zn_sdk_certification_result_error_text));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        ViewClickLock.target(getView().findViewById(id));
        if (R.id.zn_sdk_confirm_tv == id) {
            // The failure text asks the listener to start recognition again and leaves the
            // fragment open. Any other text, in practice the success text, reports that
            // recognition finished.
            if (confirmText.getText().equals(StringUtils.getString(R.string.zn_sdk_certification_result_error_text))) {
                if (listener != null) {
                    listener.onStartRecognition();
                }
            } else {
                if (listener != null) {
                    listener.onRecognitionFinished();
                }
                // finish() runs after onRecognitionFinished, whether or not a listener is set.
                finish();
            }
        }
    }

    @Override
    public void onTitleClick(View v) {
        int id = v.getId();
        ViewClickLock.target(getView().findViewById(id));
        // Only the back item reacts; clicks on other title ids do nothing here.
        if (id == R.id.zn_sdk_header_back) {
            if (listener != null) {
                listener.onRecognitionFinished();
            }
            finish();
        }
    }
}
