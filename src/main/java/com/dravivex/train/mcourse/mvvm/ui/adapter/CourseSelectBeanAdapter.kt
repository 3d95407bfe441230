/*
 * Shows selectable courseware labels with per-item progress, a status line and a rounded duration.
 * Item width is fixed when a holder is created: full width inside a grid, otherwise a fixed 140dp,
 * so the same adapter serves both a grid and a row. convert then derives a 0–100 progress value.
 * Whether the item is selected and where that value falls decide the status text, its icon and the
 * progress bar's colour.
 */
package com.dravivex.train.mcourse.mvvm.ui.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.core.content.ContextCompat
import com.dravivex.train.DensityUtils
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.CourseSelectBean
import kotlin.math.ceil

class CourseSelectBeanAdapter : BaseQuickAdapter<CourseSelectBean, BaseViewHolder>(R.layout.course_item_detail_select_label) {

    /**
     * Runs once per created holder. If the adapter is not attached to a RecyclerView yet, or the
     * layout has no courseClParent, the width from the layout file is kept.
     */
    override fun createBaseViewHolder(view: View): BaseViewHolder {
        recyclerViewOrNull?.let {
            view.findViewById<ConstraintLayout>(R.id.courseClParent)?.let {clParent->
                if (it.layoutManager is GridLayoutManager) {
                    clParent.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                } else {
                    clParent.layoutParams.width = DensityUtils.dp2px(140)
                }
            }
        }
        return super.createBaseViewHolder(view)
    }

    /**
     * Whether the labels show as one scrolling row (true) or as the whole grid (false); the item
     * widths follow the list's layout manager.
     */
    var expanded = true
        private set

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    /**
     * Every branch sets the status text's visibility and the progress bar's state, because holders
     * are reused between items.
     */
    override fun convert(holder: BaseViewHolder, item: CourseSelectBean) {
        holder.setText(R.id.courseTvCourseTitle, item.coursewareName)
        val tvStatus: TextView = holder.getView(R.id.courseTvCourseStatus)
        val clParent: ConstraintLayout = holder.getView(R.id.courseClParent)
        val pb: ProgressBar = holder.getView(R.id.course_progressbar)
        //fileCategoryEnum不为2时 进度按currentDuration / totalDuration
        val progress = if (item.fileCategoryEnum.value != 2) (item.currentDuration * 1.0 / item.totalDuration * 100).toInt()
        else {
            // For category 2, the stored percentage is used directly, and null counts as 0.
            item.coursewarePercentage ?: 0
        }
        // A selected item always shows the bar in green and the current-learning label, whatever
        // its progress.
        if (item.isSelect) {
            tvStatus.text = context.getString(R.string.course_current_learn)
            tvStatus.setLeadingIcon(R.drawable.course_ic_play_select_green)
            clParent.isSelected = true
            pb.visibility = View.VISIBLE
            pb.progress = progress
            pb.progressDrawable = ContextCompat.getDrawable(context, R.drawable.course_shape_progress_green_gradient)
            tvStatus.visibility = View.VISIBLE
        }else{
            // Unselected items use 1–99 for partly played, exactly 100 for finished, and anything
            // else (0, negative or above 100) for not started.
            if (progress in 1..99){
                tvStatus.text = context.getString(R.string.course_has_been_play,progress)
                // Clears any icon left on a reused view by the selected or finished branch.
                tvStatus.setCompoundDrawables(null,null,null,null)
                tvStatus.visibility = View.VISIBLE
                pb.visibility = View.VISIBLE
                pb.progress = progress
                pb.progressDrawable = ContextCompat.getDrawable(context,R.drawable.course_shape_progress_gray_gradient)
            }else if(progress != 100){
                // INVISIBLE keeps the status line's space, so the row height stays the same.
                tvStatus.visibility = View.INVISIBLE
                pb.visibility = View.GONE
            }else{
                pb.visibility = View.GONE
                tvStatus.text = context.getString(R.string.course_finish_play)
                tvStatus.setLeadingIcon(R.drawable.course_ic_finish_select_gray)
                tvStatus.visibility = View.VISIBLE
            }
            clParent.isSelected = false
        }
        // Durations are in seconds here: under 60 they are shown as seconds, otherwise as whole
        // minutes rounded up.
        if (item.totalDuration < 60){
            holder.setText(R.id.courseTvCourseTime, context.getString(R.string.course_about_seconds,item.totalDuration))
        }else{
            // For example, 61 seconds gives ceil(1.017) = 2 minutes, and 120 gives exactly 2.
            holder.setText(R.id.courseTvCourseTime, context.getString(R.string.course_about_minute,ceil(item.totalDuration /60.0).toInt()))
        }
    }

    /**
     * setCompoundDrawables only draws a drawable that has bounds, so the icon is given a 10dp
     * square first.
     */
    fun TextView.setLeadingIcon(@DrawableRes icon: Int): TextView {
        // The !! throws if the drawable cannot be loaded.
        val drawable = ContextCompat.getDrawable(this.context, icon)!!
        drawable.setBounds(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10))
        this.setCompoundDrawables(drawable, null, null, null)
        return this
    }


}
