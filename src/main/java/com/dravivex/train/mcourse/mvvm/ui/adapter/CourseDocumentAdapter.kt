/*
 * Binds courseware rows that show a cover image, a title and a status label. The cover comes from
 * the first preview image, falling back to coursewareImgBase. The status depends on the
 * adapter-wide selectedPosition and the item's percentage. The selected row wins over any progress
 * state, and rows are only restyled when they are rebound.
 */
package com.dravivex.train.mcourse.mvvm.ui.adapter

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.core.content.ContextCompat
import com.dravivex.train.ImageLoader
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.CourseSelectBean

/**
 * ===============================Description===============================
 * 类描述：文档选择适配器
 *
 * ================================================================================
 */
class CourseDocumentAdapter : BaseQuickAdapter<CourseSelectBean, BaseViewHolder>(R.layout.course_item_course_document, null) {

    /**
     * Compared with holder.layoutPosition on each bind, so row 0 starts as selected; changing it
     * alone redraws nothing until the affected rows are rebound.
     */
    var selectedPosition: Int = 0
    override fun convert(holder: BaseViewHolder, item: CourseSelectBean) {
        // 封面
        if (item.previewImages?.isNotEmpty() == true) {
            ImageLoader.loadImage(
                context,
                item.previewImages[0].small,
                holder.getView(R.id.courseIvDocumentPre),
                null
            )
        } else {
            // Called with null before the fallback, so a row lacking both preview images and
            // coursewareImgBase still gets a load call for this view.
            ImageLoader.loadImage(context, null, holder.getView(R.id.courseIvDocumentPre), null)
            item.coursewareImgBase?.let {
                ImageLoader.loadImage(
                    context,
                    it.small, holder.getView(R.id.courseIvDocumentPre), null
                )
            }
        }
        val courseTvDocumentStatus = holder.getView<TextView>(R.id.courseTvDocumentStatus)
        val courseClDocumentParent = holder.getView<ConstraintLayout>(R.id.courseClDocumentParent)
        holder.setText(R.id.courseTvDocumentTitle, item.coursewareName)
        item.coursewarePercentage.run {
            // A null percentage is treated as 0, which lands in the hidden-status branch unless
            // the row is selected.
            val process = this?.toInt() ?: 0
            // Branch order matters: a selected row shows the current-learning label even at 100%.
            // Otherwise 1..99 shows the percentage, exactly 100 shows finished, and anything else
            // (0, negative, above 100) hides the label. For example, a process of 50 on an
            // unselected row shows the percent text with the gray icon.
            if (selectedPosition == holder.layoutPosition) {//当前选中
                courseTvDocumentStatus.text =
                    context.getString(R.string.course_current_learn)
                courseTvDocumentStatus.setTextDrawableLeft(
                    R.drawable.course_ic_play_select_green
                )
                courseClDocumentParent.isSelected = true//选中
                courseTvDocumentStatus.visibility = View.VISIBLE//必须设置可见
            } else if (process in 1..99) {
                courseTvDocumentStatus.text = context.getString(
                    R.string.course_detail_learning_process,
                    process
                )
                courseTvDocumentStatus.setTextDrawableLeft(
                    R.drawable.course_ic_finish_select_gray
                )
                courseClDocumentParent.isSelected = false//未选中
                courseTvDocumentStatus.visibility = View.VISIBLE
            } else if (process == 100) {
                courseTvDocumentStatus.text =
                    context.getString(R.string.course_finish_learn)
                courseTvDocumentStatus.setTextDrawableLeft(
                    R.drawable.course_ic_finish_select_gray
                )
                courseTvDocumentStatus.visibility = View.VISIBLE//需要显示
                courseClDocumentParent.isSelected = false //未选中
            } else {
                // Both isSelected and visibility are reset in every branch because holders are
                // reused; leaving either out would let a recycled row keep a previous row's state.
                courseClDocumentParent.isSelected = false //未选中
                courseTvDocumentStatus.visibility = View.GONE//隐藏
            }
        }
    }

    fun TextView.setTextDrawableLeft(drawableId: Int): TextView {
        // The !! throws if the resource id resolves to no drawable.
        val savedDrawable = ContextCompat.getDrawable(this.context, drawableId)!!
        // setCompoundDrawables draws with the bounds set here, so the icon is always 40×40 pixels
        // regardless of the drawable's intrinsic size or screen density.
        savedDrawable.setBounds(0, 0, 40, 40)
        setCompoundDrawables(savedDrawable, null, null, null)
        return this
    }
}
