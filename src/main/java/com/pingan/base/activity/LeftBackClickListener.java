/*
 * Back-button click handler. It hides the soft keyboard for the fragment's host activity, then
 * calls the fragment's finish, ending that activity.
 */
package com.pingan.base.activity;

import android.view.View;

import com.pingan.jar.utils.common.CommonUtil;

public class LeftBackClickListener implements View.OnClickListener {

    public final PublicBaseFragment fragment;

    public LeftBackClickListener(PublicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtil.shrinkKeyboard(fragment.getActivity());
        fragment.finish();
    }

}
