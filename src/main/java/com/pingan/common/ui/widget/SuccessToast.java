package com.pingan.common.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The short toast that tells an action succeeded.
 */
public class SuccessToast {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
