package com.dravivex.train

/**
 * 对话框窗口动画样式
 */
object DialogAnimStyle {
    /**
     * 居中弹出
     */
    const val ANIM_CENTER = android.R.style.Animation_Dialog
}
