/*
 * Ends the hosting activity when its log dialog is dismissed, so closing the sheet also closes the
 * activity that opened it.
 */
package com.pingan.common.ui.log;

import android.content.DialogInterface;

public class ActivityDismissListener implements DialogInterface.OnDismissListener {

    public final HttpLogActivity activity;

    public ActivityDismissListener(HttpLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
