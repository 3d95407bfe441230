/*
 * Binds preview pages that either show an image or an empty placeholder, switched by the
 * adapter-wide showImage flag. Each page view is forced to fill its parent, and clicks on the
 * image view are routed through the adapter's child-click listener.
 */
package com.dravivex.train.mcourse.mvvm.ui.adapter

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivex.train.ImageLoader
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.PreviewImageBean

/**
 * ===============================Description===============================
 * 类描述：课程预览图片适配器
 *
 *
 * ================================================================================
 */
class CourseImageAdapter : BaseQuickAdapter<PreviewImageBean, BaseViewHolder>(R.layout.course_image_pager_item, null) {

    //展示图片
    var showImage = false

    /**
     * Registers the image view so a child-click listener set on this adapter receives taps on it.
     */
    init {
        addChildClickViewIds(R.id.courseIvPage)
    }

    override fun createBaseViewHolder(view: View): BaseViewHolder {
        // Overwrites the inflated layout's params so every page fills its parent in both
        // dimensions.
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return super.createBaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, item: PreviewImageBean) {
        // Toggling showImage takes effect only on rows bound afterwards; visible rows keep their
        // state until rebound.
        if (showImage) {
            ImageLoader.loadImage(context, item.middle, holder.getView(R.id.courseIvPage), null)
            holder.setVisible(R.id.courseIvPage, true)
            holder.setVisible(R.id.courseIvPageEmpty, false)
        } else {
            holder.setVisible(R.id.courseIvPageEmpty, true)
            holder.setVisible(R.id.courseIvPage, false)
        }
    }
}
