/*
 * Back-button handler installed by PublicBaseFragment.setLeftBackForPlugin. It hides the soft
 * keyboard for the host activity, then finishes that activity.
 */
package com.pingan.base.activity;

import android.view.View;

import com.pingan.jar.utils.common.CommonUtil;

public class PluginLeftBackClickListener implements View.OnClickListener {

    public final PublicBaseFragment fragment;

    public PluginLeftBackClickListener(PublicBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonUtil.shrinkKeyboard(fragment.getActivity());
        fragment.finish();
    }

}
