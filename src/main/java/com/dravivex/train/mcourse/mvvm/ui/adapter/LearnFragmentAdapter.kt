/*
 * Builds a learning card from each ProceedLearningBean. The card has a cover, a source tag drawn
 * over a leading space in the course name, a progress line, a chapter count and an ending-soon
 * hint. Nullable fields default to hidden or to zero progress. The progress text and its colour
 * are decided separately.
 */
package com.dravivex.train.mcourse.mvvm.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.core.content.ContextCompat
import com.dravivex.train.DensityUtils
import com.dravivex.train.ImageLoader
import com.dravivex.train.TagSpan
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.ProceedLearningBean

class LearnFragmentAdapter : BaseQuickAdapter<ProceedLearningBean, BaseViewHolder>(R.layout.course_item_learn_page) {

    override fun convert(holder: BaseViewHolder, item: ProceedLearningBean) {
        // A null cover URL is passed as an empty string, so the loader falls back to the
        // placeholder.
        ImageLoader.loadRound(context, item.coverUrl ?: "", DensityUtils.dp2px(3), holder.getView(R.id.courseIvPlanCover), R.drawable.view_shape_cover_place_holder)
        // The subsidy icon shows only when subsidy is exactly true. Null counts as false.
        holder.setGone(R.id.courseIvSubsidy, item.subsidy != true)
        // 首个空格位置用于绘制来源标签
        val tag = SpannableString(" ${item.courseName}")
        // Sources 1 and 3 draw a tag in their own colours over index 0. Any other source leaves
        // the plain leading space before the name.
        when (item.learnSource) {
            1 -> {
                tag.setSpan(
                    TagSpan(
                        context,
                        R.color.c1A2D8CF0,
                        R.color.c2D8CF0,
                        DensityUtils.sp2px(10),
                        DensityUtils.dp2px(3),
                        context.getString(R.string.course_train_plan)
                    ),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            3 -> {
                tag.setSpan(
                    TagSpan(
                        context,
                        R.color.cFF9900,
                        R.color.cFFFFFF,
                        DensityUtils.sp2px(10),
                        DensityUtils.dp2px(3),
                        context.getString(R.string.course_live_history)
                    ),
                    0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        // A null percentage counts as 0, so any value below 1 (for example 0.5) shows the
        // not-yet-learned text.
        val learning = item.percentage ?: 0F
        val percentage = if (learning < 1){
            context.getString(R.string.course_lack_learning)
        }else{
            // The percentage is truncated, so 37.8 is shown as 37.
            context.getString(R.string.course_learning_process,item.percentage?.toInt())
        }
        holder.setText(R.id.courseTvPlanName, tag)
                .setText(R.id.courseTvPlanDesc, item.introduce)
                .setText(R.id.courseTvLearningProcess,percentage)
                .setTextColor(R.id.courseTvLearningProcess,if (item.percentage == 100F){
                    ContextCompat.getColor(context, R.color.c80848F)
                }else{
                    ContextCompat.getColor(context, R.color.cFF9900)
                })
                .setText(R.id.courseTvChapterNum, context.getString(R.string.course_chapter_num, item.courseSectionNum))
                .setGone(R.id.courseTvChapterNum, (item.courseSectionNum ?: 0) <= 1)
                .setGone(R.id.courseTvLearnEndHint, item.willEnd != true)

    }

}
