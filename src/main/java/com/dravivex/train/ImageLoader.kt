package com.dravivex.train

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

object ImageLoader {

    /**
     * 把图片资源 [resId] 显示到 [imageView]
     */
    fun loadImage(context: Context?, @DrawableRes resId: Int, imageView: ImageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context ?: imageView.context, resId))
    }

    /** Shows the image at [url] in [imageView], [placeholder] until it is loaded and if it fails. */
    fun load(context: Context, url: String?, imageView: ImageView, @DrawableRes placeholder: Int) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
    }

    /** As [load], with corners rounded by [radius] pixels. */
    fun loadRound(context: Context, url: String, radius: Int, imageView: ImageView, @DrawableRes placeholder: Int) {
        Glide.with(context).load(url).transform(RoundedCorners(radius)).placeholder(placeholder).error(placeholder).into(imageView)
    }
}
