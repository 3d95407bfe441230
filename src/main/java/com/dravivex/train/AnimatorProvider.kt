/*
 * Contract for building the array of animators to run on a given view.
 */
package com.dravivex.train

import android.animation.Animator
import android.view.View

/**
 *为指定的View创建动画
 *
 */
interface AnimatorProvider {
    fun createAnimators(view: View): Array<Animator>
}
