/*
 * Reuses an existing detail screen for a new intent. It takes the fragment parked in ViewHelper,
 * checks its hashCode against the intent's "hash" extra, and adds it over the content area, or
 * finishes the activity on a mismatch.
 */
package com.pingan.base.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentTransaction;
import com.pingan.base.util.ViewHelper;
import com.pingan.common.core.log.ZNLog;

public class SingleDetailActivity extends DetailActivity {

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent below return this new intent instead of the one that first
		// started the activity.
		setIntent(intent);
		Fragment	f = ViewHelper.getInstance().fragment;
		fragment = f;
		if (fragment != null) {
			// check
			if (fragment.hashCode() != getIntent().getIntExtra("hash", 0)) {
				ZNLog.e(SingleDetailActivity.class.toString(), "fragment wrong " + fragment);
				finish();
				return;
			}

			FragmentTransaction localFragmentTransaction = getSupportFragmentManager().beginTransaction();
			localFragmentTransaction.add(android.R.id.content, fragment);
			localFragmentTransaction.commitAllowingStateLoss();
		}
		// Clears the handoff slot after a successful or empty handoff; the mismatch path returns
		// before reaching here.
		ViewHelper.getInstance().fragment = null;
	}
}
