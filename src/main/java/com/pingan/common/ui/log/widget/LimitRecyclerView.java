/*
 * RecyclerView capped at 300dp tall: an incoming height above the cap is replaced by the cap while
 * the parent's measure mode is kept, so an EXACTLY 1500px offer on a density-3 screen becomes
 * exactly 900px rather than at most 900px.
 */
package com.pingan.common.ui.log.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

public class LimitRecyclerView extends RecyclerView {

    public LimitRecyclerView(Context context) {
        super(context);
    }

    public LimitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int firstMeasureH = MeasureSpec.getSize(heightMeasureSpec);
        int maxLimitHeight = SizeUtils.dp2px(300.0F);
        if (firstMeasureH > maxLimitHeight) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxLimitHeight, MeasureSpec.getMode(heightMeasureSpec)));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
