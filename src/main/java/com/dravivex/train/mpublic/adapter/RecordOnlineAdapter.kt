/*
 * Binds each OnlineRecord to one row of the online-record layout, showing the course and plan
 * names, a grade label coloured by exam result, minutes learned, start time and a rounded cover.
 * BaseQuickAdapter calls convert once per visible row, and the method fills the recycled holder
 * field by field. Name texts are written only when present.
 */
package com.dravivex.train.mpublic.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.core.content.ContextCompat
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.ImageLoader
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.OnlineRecord

class RecordOnlineAdapter : BaseQuickAdapter<OnlineRecord, BaseViewHolder>(R.layout.pub_item_online_record_plan) {
    override fun convert(holder: BaseViewHolder, item: OnlineRecord) {
        if (item.courseName != null) {
            holder.setText(R.id.pubTvPlanName, item.courseName)
        }
        if (item.learningPlanName != null) {
            holder.setText(R.id.pubTvCategoryName, item.learningPlanName)
            // The plan-name label is shown only for plan type value 2 with a non-empty name. A
            // null planTypeEnum leaves its visibility as the layout or the previous binding set
            // it.
            item.planTypeEnum?.let {
                holder.setVisible(R.id.pubTvCategoryName, it.value == 2 && !TextUtils.isEmpty(item.learningPlanName))
            }
        }
        // Result value 1 picks black text, and any other non-null result picks red. A null result
        // hides the grade and passes colour 0.
        val scoreColor: Int
        if (item.examResultEnum?.value == 1) {
            scoreColor = ContextCompat.getColor(context, R.color.c000000)
            holder.setGone(R.id.pubTvGrade, item.examResultEnum?.value == 0)
        } else if (item.examResultEnum == null) {
            holder.setGone(R.id.pubTvGrade, true)
            scoreColor = 0
        } else {
            scoreColor = ContextCompat.getColor(context, R.color.cF44336)
            holder.setGone(R.id.pubTvGrade, item.examResultEnum?.value == 0)
        }
        holder.setText(R.id.pubTvGrade, item?.examResultEnum?.description ?: "")
                .setTextColor(R.id.pubTvGrade, scoreColor)
        // Minutes come straight from learningDuration, so 45 renders as 已学45分钟.
        holder.setText(R.id.pubTvSchedule, "已学${if (item.learningDuration != 0) item.learningDuration else "0"}分钟")
                .setText(R.id.pubTvSignupTime, "开始学习: ${DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_MINUTE, item.startLearnTime)}")
        // The cover is loaded with corner radius 10; a record without one gets the placeholder.
        ImageLoader.loadRound(context, item.courseImgBase?.middle ?: "", 10, holder.getView(R.id.pubIvEmptyTrain), R.drawable.view_shape_cover_place_holder)
    }
}
