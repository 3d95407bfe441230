/*
 * Turns each picture address into one Banner page. onCreateHolder builds a full-size ImageView
 * that shrinks large images to fit without enlarging small ones. onBindView loads the address into
 * it through ImageLoader, using the global context rather than the holder's.
 */
package com.dravivex.train.mpublic.mvvm.ui.picture.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.dravivex.train.ImageLoader
import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.youth.banner.adapter.BannerAdapter

class PicturePreviewAdapter(datas: MutableList<String>?) : BannerAdapter<String, PicturePreviewViewHolder>(datas) {
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): PicturePreviewViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return PicturePreviewViewHolder(imageView)
    }

    override fun onBindView(holder: PicturePreviewViewHolder, data: String, position: Int, size: Int) {
        ImageLoader.loadImage(GlobalConfiguration.context, data, holder.imageView, null)
    }
}
