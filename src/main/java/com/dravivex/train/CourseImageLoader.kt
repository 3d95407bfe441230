/*
 * Loads course cover images as bitmaps through Glide and hands each decoded bitmap to an optional
 * callback. Both loaders return silently on a null context, and loadCoverBitmap also returns on a
 * null bean, so the callback may never fire. loadCourseCover resolves a bean to its courseware
 * image URL and then goes through loadCoverFromUrl. Results arrive through small CustomTarget
 * subclasses that pass the bitmap on and do nothing on clearing.
 */
package com.dravivex.train

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.CourseSelectBean

object CourseImageLoader {
    /**
     * Shown while any request is pending, and used as the source when loadCoverFromUrl gets a null
     * URL.
     */
    @JvmField
    val defaultCoverRes = R.drawable.course_icon_default_cover
    /**
     * Returns the bean's courseware image URL, which may be null.
     */
    fun getCoverUrl(bean: CourseSelectBean, isMedium: Boolean): String? {
        return bean.coursewareImg
    }


    fun loadCoverBitmap(
            context: Context?,
            bean: CourseSelectBean?,
            callback: ((Bitmap) -> Unit)?,
    ) {
        if (null == bean) return
        if (null == context) return
        // A non-null courseware image is loaded as it is, since takeIf { true } keeps its
        // receiver; only a null image falls back to the video placeholder. DiskCacheStrategy.ALL
        // caches both source and decoded data, so repeat loads can skip the network.
        Glide.with(context)
            .asBitmap()
            .load(bean.coursewareImg.takeIf { true }
                ?: R.drawable.icon_video_place_holder)
            .placeholder(defaultCoverRes)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(CoverTargetWithResult(callback))
    }


    fun loadCoverFromUrl(
            context: Context?,
            imgUrl: String?,
            callback: ((Bitmap) -> Unit)?,
    ) {
        if (null == context) return
        Glide.with(context)
            .asBitmap()
            .load(imgUrl.takeIf { true } ?: defaultCoverRes)
            .placeholder(defaultCoverRes)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(CoverTarget(callback))
    }

    fun loadCourseCover(
            mContext: Context,
            courseSelectBean: CourseSelectBean?,
            callback: ((Bitmap) -> Unit)?
    ) {
        if (null == courseSelectBean) return
        loadCoverFromUrl(mContext, getCoverUrl(courseSelectBean, false), callback)
    }

    private class CoverTarget(
        /**
         * 回调
         */
        private val callback: ((Bitmap) -> Unit)?
    ) : CustomTarget<Bitmap>() {
        override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
        ) {
            // Only a successful load reaches the callback.
            callback?.invoke(resource)
        }

        /**
         * This target keeps no reference to the bitmap, so clearing needs no cleanup here.
         */
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    private class CoverTargetWithResult(
            /**
             * 回调
             */
            private val callback: ((Bitmap) -> Unit)?
    ) : CustomTarget<Bitmap>() {
        override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
        ) {
            callback?.invoke(resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }
}
