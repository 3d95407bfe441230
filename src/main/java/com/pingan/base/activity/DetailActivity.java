/*
 * Hosts one fragment handed over through ViewHelper's shared fragment slot. onCreate takes it,
 * checks it against the starting Intent's hash extra, adds it to the content area and clears the
 * slot. Back presses go to the fragment first, the text selection menu can be replaced by one note
 * item, and with smart rotation on, system auto-rotation is switched on when the activity is
 * destroyed.
 */
package com.pingan.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import com.pingan.base.util.ViewHelper;
import com.pingan.common.core.R;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.util.adapter.UTestMobileIssueSettings;

/**
 * Fragment宿主的Activity（此类里不含任何业务逻辑，只用于加载其他fragment）.
 */
public class DetailActivity extends BaseActivity {
    public Fragment fragment;
    private OnMenuClickListener menuClickListener;
    private boolean writeNoteEnabled = false;

    public static OnMenuClickListener getMenuClickListener(DetailActivity aty) {
        return aty.menuClickListener;
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        // This only happens while writeNoteEnabled is true; the system items are cleared and the
        // single added item handles clicks.
        if (writeNoteEnabled) {
            Menu menu = mode.getMenu();
            menu.clear();
            menu.add(getResources().getString(R.string.zn_sdk_write_note))
                    .setOnMenuItemClickListener(new DetailMenuItemClickListener(this));
        }
        super.onActionModeStarted(mode);
    }

    @Override
    public void onBackPressed() {
        // A PublicBaseFragment returning true consumes the back press, and the activity stays
        // open.
        if (fragment instanceof PublicBaseFragment) {
            boolean isBack = ((PublicBaseFragment) fragment).onBackPressed();
            if (isBack) return;//拦截
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        boolean isFullscreen = intent.getBooleanExtra("full_screen", false);
        // Fullscreen flags are applied before super.onCreate, so they are in place before any
        // content is set up.
        if (isFullscreen) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        }
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = ViewHelper.getInstance().fragment;
            if (fragment != null) {
                int h = intent.getIntExtra("hash", 0);
                // The hash extra reads as 0 when absent, and any mismatch with the fragment in the
                // slot ends the activity without adding it.
                if (fragment.hashCode() != h) {//校验
                    ZNLog.e(getClass().toString(), "fragment wrong " + fragment);
                    finish();
                    return;
                }
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(android.R.id.content, fragment);
                ft.commitAllowingStateLoss();
            }
        } else {
            // After recreation the slot is not read, and the activity closes.
            finish();
        }
        ViewHelper.getInstance().fragment = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        fragment = null;
        // Writing ACCELEROMETER_ROTATION as 1 turns on system auto-rotate, and this write needs
        // the permission to change system settings.
        if (UTestMobileIssueSettings.IS_SMART_ROTATION) {
            android.provider.Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public interface OnMenuClickListener {
        /**
         * 点击.
         */
        void onClick(String hint);
    }

}
