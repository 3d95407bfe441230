/*
 * Forwards every click on its view to the BaseTitleActivity's onTitleClick, passing the clicked
 * view along.
 */
package com.pingan.base.activity;

import android.view.View;

public class TitleClickListener implements View.OnClickListener {

    public final BaseTitleActivity activity;

    public TitleClickListener(BaseTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onTitleClick(v);
    }

}
