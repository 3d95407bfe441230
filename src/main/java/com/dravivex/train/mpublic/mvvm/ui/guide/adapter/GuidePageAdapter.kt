/*
 * Turns each drawable id from the banner's list into a full-size, center-cropped ImageView page
 * whose image is loaded through ImageLoader.
 */
package com.dravivex.train.mpublic.mvvm.ui.guide.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.dravivex.train.ImageLoader
import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.youth.banner.adapter.BannerAdapter

class GuidePageAdapter(datas: MutableList<Int>) : BannerAdapter<Int, GuidePageViewHolder>(datas) {

    /**
     * Only the drawable id and the holder's image view are used; position and size are passed in
     * but not read.
     */
    fun bindPage(holder: GuidePageViewHolder, data: Int, position: Int, size: Int) {
        ImageLoader.loadImage(GlobalConfiguration.context, data, holder.imageView)
    }

    override fun onBindView(holder: GuidePageViewHolder, data: Int, position: Int, size: Int) {
        bindPage(holder, data, position, size)
    }

    /**
     * MATCH_PARENT on both axes lets each page fill the banner; CENTER_CROP fills it without
     * distortion, trimming the overflowing edges.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): GuidePageViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return GuidePageViewHolder(imageView)
    }
}
