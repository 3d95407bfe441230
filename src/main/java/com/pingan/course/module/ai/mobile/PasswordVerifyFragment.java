/*
 * Shows a password field with a complete button and a switch link; the complete button sends the
 * typed text to the server, and a valid answer is handed to the host activity as a success with an
 * empty code and the password, while the link asks the activity to switch to the SMS code. Both
 * casts need the host activity to implement MobileVerifyContract.IActivity.
 */
package com.pingan.course.module.ai.mobile;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pingan.base.activity.BaseTitleFragment;
import com.pingan.base.module.http.login.PasswordValidateApi;
import com.pingan.common.core.R;
import com.pingan.common.core.http.core.ZNApiSubscriber;
import com.pingan.common.core.http.util.ZNApiExecutor;
import com.pingan.common.core.toast.ToastN;

/**
 * The mobile verification by the account's password: the server checks it (PasswordValidateApi),
 * a valid one ends the verification, and the user may switch to the SMS code instead.
 */
public class PasswordVerifyFragment extends BaseTitleFragment {
    private EditText mPasswordInput;

    public static BaseTitleFragment newInstance() {
        return new PasswordVerifyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater) {
        setBaseTile(getString(R.string.zn_sdk_face_verify_mobile_title));
        View view = inflater.inflate(R.layout.zn_sdk_ai_fragment_password_verify_layout, null);
        mPasswordInput = view.findViewById(R.id.zn_sdk_password_input);
        view.findViewById(R.id.zn_sdk_complete_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, with no trimming or empty check, so an empty field
                // still goes to the server.
                verifyPassword(mPasswordInput.getText().toString());
            }
        });
        view.findViewById(R.id.zn_sdk_change_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MobileVerifyContract.IActivity) getActivity()).changeVerifyMethod();
            }
        });
        return view;
    }

    private void verifyPassword(final String password) {
        // The waiting indicator added here is cancelled in both onNext and onError, so each
        // response path clears it.
        addWaiting();
        ZNApiExecutor.execute(new PasswordValidateApi(password).build(), new ZNApiSubscriber<PasswordValidateApi.PasswordValidateResponse>() {
            @Override
            public void onNext(PasswordValidateApi.PasswordValidateResponse response) {
                cancelWaiting();
                // Both the call's success flag and the valid flag must be true; a successful call
                // with valid false shows the password error toast instead.
                if (response.isSuccess() && response.getValid()) {
                    ((MobileVerifyContract.IActivity) getActivity()).onVerifySuccess("", password);
                } else {
                    ToastN.show(getActivity(), R.string.zn_sdk_password_error, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Throwable e) {
                cancelWaiting();
                // Shows the error's message, or its toString when the message is null.
                Toast.makeText(getActivity(), e.getMessage() != null ? e.getMessage() : e.toString(), Toast.LENGTH_SHORT).show();
            }
        }, this);
    }
}
