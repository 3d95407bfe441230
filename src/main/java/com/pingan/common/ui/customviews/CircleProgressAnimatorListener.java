/*
 * Drives a CircleProgress from a ValueAnimator: on each animation frame the animated Float becomes
 * the current fraction, which is scaled by the view's max value into the current value before the
 * view is redrawn.
 */
package com.pingan.common.ui.customviews;

import android.animation.ValueAnimator;

public class CircleProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

    public final CircleProgress progress;

    public CircleProgressAnimatorListener(CircleProgress progress) {

        this.progress = progress;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        //valueAnim变化后改变容器值
        CircleProgress.setCurrentFraction(progress, (Float) valueAnimator.getAnimatedValue());
        CircleProgress.setCurrentValue(progress, (CircleProgress.getCurrentFraction(progress) * CircleProgress.maxValueOf(progress)));
        progress.invalidate();
    }
}
