/*
 * Supplies one 300 ms linear fade of a view's alpha from startAlpha up to fully opaque.
 */
package com.dravivex.train

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator

/**
 * The default startAlpha of 0 fades from invisible to opaque; 0.5f starts half transparent.
 */
class AlphaFadeAnimator @JvmOverloads constructor(private val startAlpha: Float = 0f) : AnimatorProvider {
    override fun createAnimators(view: View): Array<Animator> {
        val animator = ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)
        animator.duration = 300
        animator.interpolator = LinearInterpolator()
        return arrayOf(animator)
    }
}
