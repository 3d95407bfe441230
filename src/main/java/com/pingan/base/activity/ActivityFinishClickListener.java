/*
 * Click handler that finishes the BaseActivity given at construction, which closes that screen on
 * any click of its view.
 */
package com.pingan.base.activity;

import android.view.View;

public class ActivityFinishClickListener implements View.OnClickListener {

    public final BaseActivity activity;

    public ActivityFinishClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
