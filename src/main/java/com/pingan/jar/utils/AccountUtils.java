package com.pingan.jar.utils;

import android.util.Patterns;

/**
 * Reading the account a user signs in with.
 */
public class AccountUtils {

    public static boolean isEmail(String account) {
        return account != null && Patterns.EMAIL_ADDRESS.matcher(account).matches();
    }

    /** This app is the business (ToB) edition: its accounts are opened by the company. */
    public static boolean isToB() {
        return true;
    }
}
