/*
 * Shows the signed-in user's name and ID number with a start button, and opens the face capture
 * screen when the button is tapped. The verify type and class id come from the fragment arguments;
 * the type sets both the button text and the value sent to the capture screen. A back tap on the
 * title bar notifies the optional ResultCallback and closes the screen.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.pingan.common.core.viewclicklock.ViewClickLock;
import com.pingan.course.module.ai.R;
import com.pingan.course.module.ai.mobile.AIMobileVerifyActivity;
import com.pingan.course.module.ai.regulatoryplatform.RegulatoryManager;

public class RegulatoryFragment extends RegulatoryBaseTitleFragment implements View.OnClickListener {

    private TextView confirmText;
    private TextView welcomeTips;
    private TextView nameText;
    private TextView idText;
    private String classId;
    private TextView tipsText;
    private ResultCallback listener;
    /**
     * Used only when no arguments are set; otherwise getInt replaces it and gives 0 if the "type"
     * key is missing.
     */
    private int verifyType = RegulatoryActivity.STEP_VERIFY;

    public static RegulatoryBaseTitleFragment newInstance( int verifyType,
                                                    String classId,
                                                    ResultCallback listener) {
        // Type and class id go into the arguments, which Android keeps with the fragment; the
        // listener is only a field.
        Bundle args = new Bundle();
        args.putInt("type", verifyType);
        args.putString("classId", classId);
        RegulatoryFragment regulatoryFragment = new RegulatoryFragment();
        // The listener is not stored in the Bundle, so it can be null; onTitleClick checks for
        // that.
        regulatoryFragment.listener = listener;
        regulatoryFragment.setArguments(args);
        return regulatoryFragment;
    }

    private void populateViews() {
        String ctaText = "";
        // STEP_REGULATORY gets the face-collection label; every other type gets the real-name
        // label.
        if (verifyType == RegulatoryActivity.STEP_REGULATORY) {
            ctaText = StringUtils.getString(R.string.zn_sdk_certification_start_face_collect);
        }else {
            ctaText = StringUtils.getString(R.string.zn_sdk_certification_start_real_name);
        }
        confirmText.setText(ctaText);
        welcomeTips.setText(StringUtils.getString(R.string.zn_sdk_cerification_real_name_to_study, RegulatoryManager.getInstance().getUserName()));
        nameText.setText(RegulatoryManager.getInstance().getUserName());
        idText.setText(RegulatoryManager.getInstance().getCardId());
        // The label is drawn in a fixed dark gray, followed by the plain tip text.
        tipsText.setText(Html.fromHtml("<font color=\"#333333\">" +
                StringUtils.getString(R.string.zn_sdk_cerification_ver_to_study_tips_label) +
                "</font> " +
                StringUtils.getString(R.string.zn_sdk_cerification_real_name_to_study_tips)));
    }

    private void initViews() {
        welcomeTips = (TextView) getView().findViewById(R.id.zn_sdk_welcom_tips_tv);
        tipsText = (TextView) getView().findViewById(R.id.zn_sdk_tips_tv);
        nameText = (TextView) getView().findViewById(R.id.zn_sdk_name_tv);
        idText = (TextView) getView().findViewById(R.id.zn_sdk_id_tv);
        confirmText = (TextView) getView().findViewById(R.id.zn_sdk_confirm_tv);
        populateViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // classId defaults to an empty string when its key is missing.
            verifyType = arguments.getInt("type");
            classId = arguments.getString("classId","");
        }
        initViews();
        registerListener();
    }


    @Override
    public void onClick(View v) {
        // ViewClickLock.target is given the matching view from this fragment's layout before the
        // click is handled.
        View view = getView().findViewById(v.getId());
        ViewClickLock.target(view);
        if (R.id.zn_sdk_confirm_tv == v.getId()) {
            int type;
            // STEP_REGULATORY maps to 6 and every other type maps to 4.
            if (verifyType == RegulatoryActivity.STEP_REGULATORY) {
                type = 6;
            }else {
                type = 4;
            }

            // The mapped value goes into launch's requestCode position, the host activity's
            // KEY_VERIFY_FROM extra (default 0) is passed through, and verifyType is sent
            // unchanged.
            RegulatoryFaceCaptureVerifyActivity.launch(
                    getActivity(),
                    classId,
                    type,
                    getActivity().
                            getIntent().
                            getIntExtra(AIMobileVerifyActivity.KEY_VERIFY_FROM,0),
                    verifyType);
        }
    }

    /**
     * layout view
     */
    @Override
    public View onCreateView(final LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.zn_sdk_fragment_certification, null);
        return view;
    }

    @Override
    public void onTitleClick(View view) {
        View clickView = getView().findViewById(view.getId());
        ViewClickLock.target(clickView);
        // Only the header back button is handled: the listener is told first, then the screen
        // finishes.
        if (view.getId() == R.id.zn_sdk_header_back) {
            if (listener != null) {
                listener.onCancel();
            }
            finish();
        }
    }

    private void registerListener() {
        confirmText.setOnClickListener(this);
    }
}
