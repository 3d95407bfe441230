/*
 * Routes clicks to the BaseTitleFragment's onTitleClick handler through the onClickFast hook of
 * the custom OnClickListener base.
 */
package com.pingan.base.activity;

import android.view.View;

import com.pingan.common.ui.customviews.OnClickListener;

public class FragmentTitleClickListener extends OnClickListener {

    public final BaseTitleFragment fragment;

    public FragmentTitleClickListener(BaseTitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onClickFast(View v) {
        fragment.onTitleClick(v);
    }

}
