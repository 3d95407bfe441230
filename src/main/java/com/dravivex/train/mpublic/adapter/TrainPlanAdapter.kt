/*
 * Binds each TrainPlan to a row of the pub_item_plan_train layout: it builds a start~end date
 * range, fills in the name, course count, class hours and category, and styles the action button
 * by whether sign-up is required. In init the button is registered as a child click view, so taps
 * on it go to the adapter's child-click listener rather than only to the row click.
 */
package com.dravivex.train.mpublic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.core.content.ContextCompat
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.TrainPlan

class TrainPlanAdapter : BaseQuickAdapter<TrainPlan, BaseViewHolder>(R.layout.pub_item_plan_train) {

    init {
        addChildClickViewIds(R.id.pubBtnFinish)
    }

    override fun convert(holder: BaseViewHolder, item: TrainPlan) {
        var time: String
        // When both dates fall in the same year (yearDiff returns 0), the end date is formatted
        // with SHORT_DATE; otherwise both ends use DATE_SLASH.
        time = if (DateTimeUtil.yearDiff(item.trainPlanStartTime, item.trainPlanEndTime) == 0) {
            DateTimeUtil.formatTime(DateTimeUtil.DATE_SLASH, item.trainPlanStartTime) +
                    "~" + DateTimeUtil.formatTime(DateTimeUtil.SHORT_DATE, item.trainPlanEndTime)
        } else {
            DateTimeUtil.formatTime(DateTimeUtil.DATE_SLASH, item.trainPlanStartTime) +
                    "~" + DateTimeUtil.formatTime(DateTimeUtil.DATE_SLASH, item.trainPlanEndTime)
        }
        holder
                .setText(R.id.pubTvPlanName, item.trainPlanName)
                .setText(R.id.pubTvSignupTime, time)
                .setText(R.id.pubTvCourseNum, context.getString(R.string.pub_class_num, item.courseNum))
                .setText(R.id.pubTvClassHors, context.getString(R.string.pub_total_class_num, "${String.format("%.1f", item.classHour)}"))
                .setText(R.id.pubBtnFinish, if (item.signUpRequired) context.getString(R.string.pub_train_apply) else context.getString(R.string.pub_view_detail))
        // The category text is set only when the name is non-null, and an empty name hides the
        // view with setGone.
        if (item.trainCategoryName != null) {
            holder.setText(R.id.pubTvCategoryName, item.trainCategoryName)
                    .setGone(R.id.pubTvCategoryName, item.trainCategoryName!!.isEmpty())
        }

        // This repeats the button text set above and adds the styling: white text on the main
        // round background when sign-up is needed, otherwise c0BB27A text on a transparent round
        // background.
        if (item.signUpRequired) {
            holder.setText(R.id.pubBtnFinish, context.getString(R.string.pub_train_apply))
                    .setTextColor(R.id.pubBtnFinish, ContextCompat.getColor(context, R.color.cFFFFFF))
                    .setBackgroundResource(R.id.pubBtnFinish, R.drawable.view_selector_main_button_round_bg)
        } else {
            holder.setText(R.id.pubBtnFinish, context.getString(R.string.pub_view_detail))
                    .setTextColor(R.id.pubBtnFinish, ContextCompat.getColor(context, R.color.c0BB27A))
                    .setBackgroundResource(R.id.pubBtnFinish, R.drawable.view_selector_green_transparent_round_button_bg)

        }
        // A null examRequired leaves the exam label as it is. In BaseViewHolder, setVisible
        // switches between VISIBLE and INVISIBLE, so the label keeps its space when hidden.
        item.examRequired?.let {
            holder.setVisible(R.id.pubTvExamination, it)
        }
    }
}
