/*
 * Acts as a fullscreen host for one fragment taken from ViewHelper's shared slot, adding it to the
 * content area only if its hashCode matches the Intent's hash extra. No reference to the fragment
 * is kept, so back presses are not routed to it, and a recreated instance shows a toast and
 * finishes.
 */
package com.pingan.base.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import com.pingan.base.util.ViewHelper;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.toast.ToastN;

/**
 * Fragment宿主的Activity（此类里不含任何业务逻辑，只用于加载其他fragment）.
 */
public class DetailHWLandActivity extends BaseActivity {
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Set after super.onCreate but before the fragment is added, which hides the status bar
        // for this window.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        Intent intent = getIntent();

        intent.getStringExtra("name");
        if (savedInstanceState == null) {
            Fragment fragment = ViewHelper.getInstance().fragment;
            if (fragment != null) {
                int h = getIntent().getIntExtra("hash", 0);
                if (fragment.hashCode() != h) {//校验
                    ZNLog.e(DetailHWLandActivity.class.toString(), "fragment wrong " + fragment);
                    finish();
                    return;
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(android.R.id.content, fragment);
                ft.commitAllowingStateLoss();
            }
        } else {
            ToastN.show(this, "DetailActivity no branch ", 1);
            finish();
        }
        // The slot is cleared on both the empty-slot and the recreated paths, so a later start
        // does not pick up the same fragment.
        ViewHelper.getInstance().fragment = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

}
