/*
 * Hosts a fragment taken from ViewHelper's shared slot, checks it against the Intent's hash extra,
 * adds it to the content area and clears the slot afterwards. Back presses go to a
 * PublicBaseFragment first, lifecycle steps are logged, and with smart rotation on, system
 * auto-rotation is switched on when destroyed.
 */
package com.pingan.base.activity;

import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import com.pingan.base.util.ViewHelper;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.util.adapter.UTestMobileIssueSettings;

public class DetailHWActivity extends BaseActivity {
    private Fragment fragment;

    @Override
    public void onBackPressed() {
        if (fragment instanceof PublicBaseFragment) {
            boolean isBack = ((PublicBaseFragment) fragment).onBackPressed();
            if (isBack) return;//拦截
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZNLog.e("DetailHWActivity", "onCreate");

        if (savedInstanceState == null) {
            fragment = ViewHelper.getInstance().fragment;
            if (fragment != null) {
                int h = getIntent().getIntExtra("hash", 0);
                // A missing hash extra reads as 0; on a mismatch the activity finishes and the
                // fragment is not added.
                if (fragment.hashCode() != h) {//校验
                    ZNLog.e(DetailHWActivity.class.toString(), "fragment wrong " + fragment);
                    finish();
                    return;
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(android.R.id.content, fragment);
                // Allowing state loss lets the add go through even after state has been saved.
                ft.commitAllowingStateLoss();
            }
        } else {
            finish();
        }
        ViewHelper.getInstance().fragment = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ZNLog.e("DetailHWActivity", "onDestroy");
        if (UTestMobileIssueSettings.IS_SMART_ROTATION) {
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ZNLog.e("DetailHWActivity", "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        ZNLog.e("DetailHWActivity", "onResume");
    }

    /**
     * Touches that no view handles are never consumed by the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
