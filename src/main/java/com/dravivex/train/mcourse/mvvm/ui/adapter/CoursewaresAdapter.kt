/*
 * Binds each courseware to a row with its small cover image, rounded by 3dp, and its file name,
 * reusing the practice item layout.
 */
package com.dravivex.train.mcourse.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivex.train.ImageLoader
import com.dravivex.train.dpToPx
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.CourseSelectBean

class CoursewaresAdapter : BaseQuickAdapter<CourseSelectBean, BaseViewHolder>(R.layout.course_item_course_practice) {
    override fun convert(holder: BaseViewHolder, item: CourseSelectBean) {
        ImageLoader.loadRound(context, item.coursewareImgBase.small, context.dpToPx(3f), holder.getView(R.id.courseIvPracticeItem), R.drawable.view_shape_cover_place_holder)
        // This shows fileName, while the label adapter for the same bean shows coursewareName.
        holder.setText(R.id.courseTvPracticeItem, item.fileName)
    }
}
