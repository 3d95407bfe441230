/*
 * Shows TrainOnline plans in the learning-plan list, with the cover, name, end date, a row of
 * labels and one action button. The pageType fixed at construction takes priority over each plan's
 * progress when the button is styled. Only the finish button is registered for child clicks.
 */
package com.dravivex.train.mpublic.adapter

import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.commonview.labels.LabelsView
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.TrainOnline
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * pageType is exposed as a plain Java field. Value 2 turns every button into a "details" button.
 */
class TrainLearnPlanAdapter(@JvmField val pageType: Int) : BaseQuickAdapter<TrainOnline, BaseViewHolder>(R.layout.pub_item_learn_plan_train) {
    init {
        addChildClickViewIds(R.id.pubBtnFinish)
    }

    override fun convert(holder: BaseViewHolder, item: TrainOnline) {
        Glide.with(context).load(item.planImgBase?.middle ?: "")
                .apply(RequestOptions.bitmapTransform(RoundedCornersTransformation(10, 0)))
                .into(holder.getView(R.id.pubIvEmptyTrain))
        holder.setText(R.id.pubTvPlanName, item.planName)
        var time = ""
        // Only a non-null endTime fills the text, which the `!!` relies on. Otherwise the label is
        // set to an empty string.
        if (item.endTime != null || (item.endTime?.toInt() ?: 0) > 0) {
            time = "${DateTimeUtil.formatTime(DateTimeUtil.DATE_CHINESE, item.endTime!!)}  结束"
        }
        holder.setText(R.id.pubTvSignupTime, time)
        val pubLearnPlanTab = holder.getView<LabelsView>(R.id.pubLearnPlanTab)
        val list: MutableList<String> = mutableListOf()
        // Labels follow the same order as the home list: optional category, then course count,
        // then hours to one decimal.
        if (!item.trainCategoryName.isNullOrEmpty()) {
            list.add(item.trainCategoryName!!)
        }
        list.add(context.getString(R.string.pub_class_num, item.courseNum.toInt()))
        list.add(context.getString(R.string.pub_total_class_num, String.format("%.1f", item.allClassHourse)))
        pubLearnPlanTab.setLabels(list)

        // Branch order matters because pageType 2 is checked before progress. Otherwise any
        // progress other than 1, including 3, shows "continue", and progress 1 shows "start".
        when {
            pageType == 2 -> {
                holder.setText(R.id.pubBtnFinish, context.getString(R.string.pub_check_details))
                        .setTextColor(R.id.pubBtnFinish, ContextCompat.getColor(context, R.color.view_selector_green_secondary_button_text_color))
                        .setBackgroundResource(R.id.pubBtnFinish, R.drawable.view_selector_green_transparent_round_button_bg)
            }
            item.progressEnum.value != 1 -> {
                holder.setText(R.id.pubBtnFinish, context.getString(R.string.pub_continue_learn))
                        .setTextColor(R.id.pubBtnFinish, ContextCompat.getColor(context, R.color.view_selector_main_button_text_color))
                        .setBackgroundResource(R.id.pubBtnFinish, R.drawable.view_selector_main_button_round_bg)
            }
            else -> {
                holder.setText(R.id.pubBtnFinish, context.getString(R.string.pub_start_learn))
                        .setTextColor(R.id.pubBtnFinish, ContextCompat.getColor(context, R.color.view_selector_main_button_text_color))
                        .setBackgroundResource(R.id.pubBtnFinish, R.drawable.view_selector_main_button_round_bg)
            }
        }
    }
}
