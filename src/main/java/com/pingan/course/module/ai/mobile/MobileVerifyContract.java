package com.pingan.course.module.ai.mobile;

/**
 * The mobile verification screen as its fragments see it.
 */
public interface MobileVerifyContract {

    interface IActivity {
        /** Switches from the password to the SMS code. */
        void changeVerifyMethod();

        void onVerifySuccess(String verifyCode, String password);
    }
}
