package com.dravivex.train

import android.content.Context
import android.graphics.drawable.Drawable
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

    /**
     * 把网络图片 [url] 显示到 [imageView]：下载完成前、没有地址或下载失败时显示 [placeholder]
     */
    fun loadImage(context: Context?, url: String?, imageView: ImageView, placeholder: Drawable?) {
        Glide.with(context ?: imageView.context).load(url).placeholder(placeholder).error(placeholder).into(imageView)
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
