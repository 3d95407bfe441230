package com.pingan.base.activity;

import android.view.MotionEvent;
import android.view.View;

public class SearchClearTouchListener implements View.OnTouchListener {

    public final PublicBaseFragment fragment;
    private final int distanceFromRightEdge;

    public SearchClearTouchListener(PublicBaseFragment fragment, int distanceFromRightEdge) {
        this.fragment = fragment;
        this.distanceFromRightEdge = distanceFromRightEdge;
    }

    /**
     * A touch lifted within the clear icon's width from the search box's right edge empties the
     * keyword; the touch still goes on to the box.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= v.getWidth() - distanceFromRightEdge) {
            fragment.getSearchEdit().setText("");
        }
        return false;
    }
}
