/*
 * Binds a live playback row in the same way as the live progress list, but with a cover rounded by
 * 3dp instead of a lecturer portrait. The time range again joins a start with date and minutes to
 * an end with time only.
 */
package com.dravivex.train.mcourse.mvvm.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.ImageLoader
import com.dravivex.train.dpToPx
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.LivePlanLivingBean

class LiveHistoryAdapter :
    BaseQuickAdapter<LivePlanLivingBean, BaseViewHolder>(R.layout.course_item_live_history) {

    override fun convert(holder: BaseViewHolder, item: LivePlanLivingBean) {
        ImageLoader.loadRound(context, item.coverUrl ?: "", context.dpToPx(3f), holder.getView(R.id.courseIvPlaybackCover), R.drawable.view_shape_cover_place_holder)
        // Null times fall back to 0L, the epoch, so the range text is always built.
        val time = "${DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_MINUTE, item.startTime ?: 0L)}-${DateTimeUtil.formatTime(DateTimeUtil.TIME_MINUTE, item.endTime ?: 0L)}"
        holder.setText(R.id.courseTvLiveName, item.planName)
            .setText(R.id.courseTvLiveLecturer, context.getString(R.string.course_train_lecturer, item.lecturerName))
        .setText(R.id.courseTvLiveTime, context.getString( R.string.course_live_time, time))
    }
}
