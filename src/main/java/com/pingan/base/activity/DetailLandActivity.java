/*
 * Acts as a fullscreen host for one fragment taken from ViewHelper's shared slot: the fragment is
 * checked against the Intent's hash extra, added to the content area and then cleared from the
 * slot. Back presses are offered to the fragment first, and on notched screens an Intent extra can
 * turn the screen to reverse landscape.
 */
package com.pingan.base.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import com.pingan.base.util.ViewHelper;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.toast.ToastN;
import com.pingan.common.core.util.NotchScreenUtils;

/**
 * Fragment宿主的Activity（此类里不含任何业务逻辑，只用于加载其他fragment）.
 */
public class DetailLandActivity extends BaseActivity {
    private Fragment fragment;
    @Override
    public void onBackPressed() {
        // Only a PublicBaseFragment can intercept, and a true result from its onBackPressed keeps
        // the activity open.
        if (fragment instanceof PublicBaseFragment) {
            boolean isBack = ((PublicBaseFragment) fragment).onBackPressed();
            if (isBack) return;//拦截
        }
        super.onBackPressed();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        Intent intent = getIntent();

        intent.getStringExtra("name");
        boolean coverNotchScreen = intent.getBooleanExtra("coverNotchScreen", false);
        // The orientation is forced only when a notch is detected and the coverNotchScreen extra,
        // which defaults to false, is also set.
        if (NotchScreenUtils.hasNotchScreen(this) && coverNotchScreen) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }

        if (savedInstanceState == null) {
            fragment = ViewHelper.getInstance().fragment;
            if (fragment != null) {
                int h = getIntent().getIntExtra("hash", 0);
                if (fragment.hashCode() != h) {//校验
                    ZNLog.e(DetailLandActivity.class.toString(), "fragment wrong " + fragment);
                    finish();
                    return;
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(android.R.id.content, fragment);
                ft.commitAllowingStateLoss();
            }
        } else {
            // A recreated instance shows a toast and finishes rather than rebuilding the fragment.
            ToastN.show(this, "DetailActivity no branch ", 1);
            finish();
        }
        ViewHelper.getInstance().fragment = null;
    }

    /**
     * Returning false leaves unhandled touches unconsumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
