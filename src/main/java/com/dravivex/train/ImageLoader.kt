package com.dravivex.train

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object ImageLoader {

    /**
     * 把图片资源 [resId] 显示到 [imageView]
     */
    fun loadImage(context: Context?, @DrawableRes resId: Int, imageView: ImageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context ?: imageView.context, resId))
    }
}
