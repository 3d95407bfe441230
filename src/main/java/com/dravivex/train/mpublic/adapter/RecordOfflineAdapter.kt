/*
 * Binds one offline training record per row. Each optional text is prefixed with its label and
 * shown when non-null or hidden otherwise. The time range goes through formatTrainTime, and the
 * grade's colour and visibility come from examResultEnum.
 */
package com.dravivex.train.mpublic.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivex.train.DateUtils
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.OfflineRecord

class RecordOfflineAdapter : BaseQuickAdapter<OfflineRecord, BaseViewHolder>(R.layout.pub_item_offline_record_plan) {

    override fun convert(holder: BaseViewHolder, item: OfflineRecord) {
        if (item.trainCourseName != null) {
            holder.setText(R.id.pubTvClassName, item.trainCourseName)
        }
        if (item.lecturerName != null) {
            holder.setText(R.id.pubTvTeacher, "讲师: " + item.lecturerName)
                .setVisible(R.id.pubTvTeacher, true)
        } else {
            holder.setGone(R.id.pubTvTeacher, true)
        }
        if (item.address != null) {
            holder.setText(R.id.pubTvClassAdr, "培训地点: " + item.address)
                .setVisible(R.id.pubTvClassAdr, true)
        } else {
            holder.setGone(R.id.pubTvClassAdr, true)
        }
        // The time text is built for every row, but the view is hidden when startTime is zero or
        // negative.
        holder.setText(R.id.pubTvClassTime, "培训时间: " + formatTrainTime(item.startTime, item.endTime))
            .setGone(R.id.pubTvClassTime, item.startTime <= 0L)
        val examResult = item.examResultEnum
        // A value of 1 gets c80848F, any other non-null value gets cF44336, and null gets 0, which
        // as an ARGB colour is fully transparent.
        val gradeColor = if (examResult != null && examResult.value == 1) {
            ContextCompat.getColor(context, R.color.c80848F)
        } else if (examResult != null) {
            ContextCompat.getColor(context, R.color.cF44336)
        } else {
            0
        }
        // Only a value of 0 hides the grade. With a null examResult the view stays visible with
        // empty text.
        holder.setText(R.id.pubTvClassGrade, examResult?.description ?: "")
            .setGone(R.id.pubTvClassGrade, examResult != null && examResult.value == 0)
            .setTextColor(R.id.pubTvClassGrade, gradeColor)
        if (item.trainPlanName != null) {
            holder.setText(R.id.pubTvClassCategory, item.trainPlanName)
                .setVisible(R.id.pubTvClassCategory, true)
        } else {
            holder.setGone(R.id.pubTvClassCategory, true)
        }
    }

    //同一天结束时间只显示时间
    fun formatTrainTime(start: Long, end: Long): String {
        // Ranges that span more than one day use FORMAT_DATE at both ends, so both times of day
        // are dropped.
        if (DateUtils.compareDay(start, end) == 0) {
            return DateUtils.format(DateUtils.FORMAT_FULL, start) + "~" + DateUtils.format(DateUtils.FORMAT_TIME, end)
        }
        return DateUtils.format(DateUtils.FORMAT_DATE, start) + "~" + DateUtils.format(DateUtils.FORMAT_DATE, end)
    }
}
