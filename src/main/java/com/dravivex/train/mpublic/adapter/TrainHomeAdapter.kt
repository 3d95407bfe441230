/*
 * Feeds a mixed home list in which each TrainMultipleItem's type number selects one layout
 * registered in init. createBaseViewHolder sizes the cover and empty views once, when a holder is
 * inflated. convert then branches on holder.itemViewType and reads the item part that belongs to
 * that type: trainPlan, train, trainOnline or trainContinue. Taps on the "more" link and the
 * finish button are reported through the adapter's child-click mechanism to whoever registers a
 * listener.
 */
package com.dravivex.train.mpublic.adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.ImageLoader
import com.dravivex.train.KeyValueStore
import com.dravivex.train.basesdk.entity.CompanyBean
import com.dravivex.train.commonview.labels.LabelsView
import com.dravivex.train.dpToPx
import com.dravivex.train.getScreenHeight
import com.dravivex.train.getScreenWidth
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.TrainMultipleItem

class TrainHomeAdapter : BaseMultiItemQuickAdapter<TrainMultipleItem, BaseViewHolder>() {
    init {
        // Types 5 and 8 share the subtitle layout, so only the type number tells them apart in
        // convert. Type 3 has no convert branch and shows its layout as inflated.
        addItemType(2, R.layout.pub_item_offline_train)
        addItemType(3, R.layout.pub_item_offline_empty_train)
        addItemType(1, R.layout.pub_item_online_train)
        addItemType(6, R.layout.layout_list_empty)
        addItemType(4, R.layout.pub_item_learn_train)
        addItemType(5, R.layout.pub_subtitle_train_common)
        addItemType(8, R.layout.pub_subtitle_train_common)
        // Only these two view ids raise child-click events.
        addChildClickViewIds(R.id.pubTvMoreCom)
        addChildClickViewIds(R.id.pubBtnFinish)
    }

    /**
     * This runs once per inflated view, before any binding, so the height set here holds for every
     * item later bound to that holder.
     */
    override fun createBaseViewHolder(view: View): BaseViewHolder {
        val pubIvCover = view.findViewById<ImageView  >(R.id.pubIvCover)
        if (pubIvCover != null) {
            // Two covers fit per row, with 15dp on three sides, and the height is 58% of one
            // cover's width. For example, a 1080px screen with 15dp = 45px gives about 274px.
            pubIvCover.layoutParams.height = ((context.getScreenWidth() - context.dpToPx(15f) * 3) / 2 * 0.58).toInt()

        } else {
            // A layout without a cover but with clNoDataRoot, such as the empty row, gets half the
            // screen height.
            view.findViewById<ConstraintLayout>(R.id.clNoDataRoot)?.apply {
                layoutParams.height = context.getScreenHeight() / 2
            }
        }
        return super.createBaseViewHolder(view)
    }

    override fun convert(holder: BaseViewHolder, item: TrainMultipleItem) {
        when (holder.itemViewType) {
            2 -> {
                val trainPlan = item.trainPlan!!
                // Start and end in the same year use the SHORT_DATE pattern for the end. Otherwise
                // both ends use DATE_SLASH.
                val time = if (DateTimeUtil.yearDiff(trainPlan.trainPlanStartTime, trainPlan.trainPlanEndTime) == 0) {
                    "${DateTimeUtil.formatTime(DateTimeUtil.DATE_SLASH, trainPlan.trainPlanStartTime)}~${DateTimeUtil.formatTime(DateTimeUtil.SHORT_DATE, trainPlan.trainPlanEndTime)}"
                } else {
                    "${DateTimeUtil.formatTime(DateTimeUtil.DATE_SLASH, trainPlan.trainPlanStartTime)}~${DateTimeUtil.formatTime(DateTimeUtil.DATE_SLASH, trainPlan.trainPlanEndTime)}"
                }
                holder.setText(R.id.pubTvPlanName, trainPlan.trainPlanName)
                        .setText(R.id.pubTvSignupTime, time)
                        .setText(R.id.pubTvCourseNum, context.getString(R.string.pub_class_num, trainPlan.courseNum))
                        .setText(R.id.pubTvClassHors, context.getString(R.string.pub_total_class_num, String.format("%.1f", trainPlan.classHour)))
                        .setText(R.id.pubBtnFinish, if (trainPlan.signUpRequired) context.getString(R.string.pub_train_apply) else context.getString(R.string.pub_view_detail))
                // A null examRequired leaves the exam tag's visibility untouched. Otherwise the
                // tag is hidden when the exam is not required.
                trainPlan.examRequired?.apply {
                    holder.setGone(R.id.pubTvExamination, !this)
                }
                // The category label is hidden when the name is empty, and left unchanged when the
                // name is null.
                trainPlan.trainCategoryName?.apply {
                    holder.setText(R.id.pubTvCategoryName, this)
                            .setGone(R.id.pubTvCategoryName, this.isEmpty())
                }
            }
            5 -> {
                // Subtitle type 3 hides the "more" link.
                holder.setText(R.id.pubTvSubtitleCom, item.train!!.title)
                        .setGone(R.id.pubTvMoreCom, item.train!!.subTitleType == 3)
            }
            8 -> {
                // Type 8 replaces the subtitle with the stored company name. If nothing is stored
                // under "currentCompanyInfo", the row keeps its inflated state.
                KeyValueStore.getParcelable("currentCompanyInfo", CompanyBean::class.java)?.apply {
                    holder.setText(R.id.tvCompanyName, this.company_name)
                            .setGone(R.id.pubTvSubtitleCom, true)
                            .setGone(R.id.pubTvMoreCom, true)
                            .setVisible(R.id.tvCompanyName, true)
                }
            }
            1 -> {
                val trainOnline = item.trainOnline
                Glide.with(context).load(trainOnline.planImgBase?.middle ?: "")
                        .apply(RequestOptions.bitmapTransform(RoundedCorners(10)))
                        .into(holder.getView(R.id.pubIvEmptyTrain))
                holder.setText(R.id.pubTvPlanName, trainOnline.planName)
                var time = ""
                // The second operand is false whenever endTime is null, so the text is filled only
                // for a non-null endTime, which is what makes the `!!` below hold.
                if (trainOnline.endTime != null || (trainOnline.endTime?.toInt() ?: 0) > 0) {
                    time = "${DateTimeUtil.formatTime(DateTimeUtil.DATE_CHINESE, trainOnline.endTime!!)}  结束"
                }
                holder.setText(R.id.pubTvSignupTime, time)
                        .setGone(R.id.pubTvSignupTime, trainOnline.startTime <= 0)
                val pubOnlineTab = holder.getView<LabelsView>(R.id.pubOnlineTab)
                val list: MutableList<String> = mutableListOf()
                // Labels appear in order: the category if non-empty, then the course count, then
                // total hours. A row without a category therefore gets two labels.
                if (!trainOnline.trainCategoryName.isNullOrEmpty()) {
                    list.add(trainOnline.trainCategoryName!!)
                }
                list.add(context.getString(R.string.pub_class_num, trainOnline.courseNum.toInt()))
                list.add(context.getString(R.string.pub_total_class_num, String.format("%.1f", trainOnline.allClassHourse)))
                pubOnlineTab.setLabels(list)
                // Progress 1 shows "start" in the main button style, and 3 shows "details" in the
                // green secondary style. Every other value shows "continue" in the green style.
                when (trainOnline.progressEnum.value) {
                    1 -> {
                        holder.setText(R.id.pubBtnFinish, context.getString(R.string.pub_start_learn))
                                .setTextColor(R.id.pubBtnFinish, ContextCompat.getColor(context, R.color.view_selector_main_button_text_color))
                                .setBackgroundResource(R.id.pubBtnFinish, R.drawable.view_selector_main_button_round_bg)
                    }
                    3 -> {
                        holder.setText(R.id.pubBtnFinish, context.getString(R.string.pub_check_details))
                                .setTextColor(R.id.pubBtnFinish, ContextCompat.getColor(context, R.color.view_selector_green_secondary_button_text_color))
                                .setBackgroundResource(R.id.pubBtnFinish, R.drawable.view_selector_green_transparent_round_button_bg)
                    }
                    else -> {
                        holder.setText(R.id.pubBtnFinish, context.getString(R.string.pub_continue_learn))
                                .setTextColor(R.id.pubBtnFinish, ContextCompat.getColor(context, R.color.view_selector_green_secondary_button_text_color))
                                .setBackgroundResource(R.id.pubBtnFinish, R.drawable.view_selector_green_transparent_round_button_bg)
                    }
                }

            }
            4 -> {
                val trainContinue = item.trainContinue
                // The corner radius is passed as 3dp converted to pixels. An empty URL leaves the
                // placeholder drawable for ImageLoader to show.
                ImageLoader.loadRound(context, trainContinue.courseImgUrl ?: "", context.dpToPx(3f), holder.getView(R.id.pubIvCover), R.drawable.view_shape_cover_place_holder)
                holder.setText(R.id.pubTvTitle, trainContinue.courseName)
                        .setText(R.id.pubTvChapterNum, context.getString(R.string.pub_chapter_num, trainContinue.chapterNum))
                        .setText(R.id.pubTvStudyNum, context.getString(R.string.pub_study_num, trainContinue.studyNum))
                        .setText(R.id.pubTvSchedule, "已学${if (trainContinue.percentage != 0) trainContinue.percentage else "0"}%")
                        .setGone(R.id.pubTvChapterNum, trainContinue.chapterNum <= 0)
                        .setGone(R.id.pubTvStudyNum, trainContinue.studyNum <= 0)
            }
            6 -> {
                // The empty row reuses the shared no-data layout with the online-empty hint.
                holder.setText(R.id.tvNoDataHint, R.string.pub_train_online_empty)
            }
        }
    }

}
