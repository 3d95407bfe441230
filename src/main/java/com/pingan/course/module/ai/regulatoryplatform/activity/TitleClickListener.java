/*
 * Forwards each title click that reaches onClickFast to the fragment's onTitleClick, which decides
 * what the clicked id does.
 */
package com.pingan.course.module.ai.regulatoryplatform.activity;

import android.view.View;

import com.pingan.common.ui.customviews.OnClickListener;

public class TitleClickListener extends OnClickListener {

    public final RegulatoryBaseTitleFragment fragment;

    public TitleClickListener(RegulatoryBaseTitleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClickFast(View v) {
        fragment.onTitleClick(v);
    }

}
