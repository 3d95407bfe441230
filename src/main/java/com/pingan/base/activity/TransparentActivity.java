/*
 * Hosts one fragment handed over through ViewHelper. On first creation it checks the parked
 * fragment's hashCode against the intent's "hash" extra and adds it over the content area, or
 * finishes on a mismatch. A restored instance finishes at once. Back presses go to the fragment
 * first. On destroy, the system accelerometer-rotation setting is switched on when
 * UTestMobileIssueSettings.IS_SMART_ROTATION is set.
 */
package com.pingan.base.activity;

import android.content.ContentResolver;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import com.pingan.base.util.ViewHelper;
import com.pingan.common.core.log.ZNLog;
import com.pingan.common.core.util.adapter.UTestMobileIssueSettings;

public class TransparentActivity extends BaseActivity {
	private Fragment fragment;

	@Override
	public void onBackPressed() {
		// Empty branch: the fragment consumed the press, so the activity does nothing more.
		if (fragment instanceof PublicBaseFragment && ((PublicBaseFragment) fragment).onBackPressed()) {
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (getIntent().getBooleanExtra("full_screen", false)) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
			Fragment	f = ViewHelper.getInstance().fragment;
			fragment = f;
			if (fragment != null) {
				// check
				if (fragment.hashCode() != getIntent().getIntExtra("hash", 0)) {
					ZNLog.e(TransparentActivity.class.toString(), "fragment wrong " + fragment);
					finish();
					return;
				}
				FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
				localFragmentTransaction.add(android.R.id.content, fragment);
				localFragmentTransaction.commitAllowingStateLoss();
			}
		} else {
			// A restored instance closes instead of rebuilding its fragment.
			finish();
		}
		ViewHelper.getInstance().fragment = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (UTestMobileIssueSettings.IS_SMART_ROTATION) {
			ContentResolver cr = getContentResolver();
			Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
		}
	}

    /**
     * Reports touches as unhandled at the activity level.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
