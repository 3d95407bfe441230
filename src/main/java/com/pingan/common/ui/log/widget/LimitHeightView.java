/*
 * Coordinator layout that caps its height at 300dp: when the parent offers more, it remeasures
 * with an AT_MOST spec of the cap, so on a density-3 screen a 1500px offer becomes at most 900px,
 * while smaller offers pass through unchanged.
 */
package com.pingan.common.ui.log.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.blankj.utilcode.util.SizeUtils;

public class LimitHeightView extends CoordinatorLayout{

    public LimitHeightView(Context context) {
        super(context);
    }

    public LimitHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int firstMeasureH = MeasureSpec.getSize(heightMeasureSpec);
        int maxLimitHeight = SizeUtils.dp2px(300.0F);
        if (firstMeasureH > maxLimitHeight) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxLimitHeight, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
