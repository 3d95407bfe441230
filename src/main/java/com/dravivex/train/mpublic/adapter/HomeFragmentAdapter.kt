/*
 * Binds a sectioned home list in which each HomePageMultipleItem is either a header, drawn by
 * convertHeader, or a body row whose itemType picks one of the three layouts registered in init.
 * For a body row, convert reads only the bean field that matches its itemType, and it binds
 * nothing when that bean is null. Branches set both the text and the selected or enabled state of
 * their action views, since recycled holders would otherwise keep the previous row's state. The
 * pubIvMore view is registered for child clicks, so taps on it reach the adapter's child click
 * listener.
 */
package com.dravivex.train.mpublic.adapter

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivex.train.DateUtils
import com.dravivex.train.DensityUtils
import com.dravivex.train.ImageLoader
import com.dravivex.train.mpublic.R
import com.dravivex.train.mpublic.mvvm.model.entity.HomePageMultipleItem

class HomeFragmentAdapter : BaseSectionQuickAdapter<HomePageMultipleItem, BaseViewHolder>(R.layout.pub_item_header_home_page) {

    /**
     * The item types 4, 8 and 16 registered here are the same values that convert switches on and
     * that convertHeader reads from item.type. The header layout comes from the constructor.
     */
    init {
        addItemType(4, R.layout.pub_item_online_learn)
        addItemType(8, R.layout.pub_item_offline_train_two)
        addItemType(16, R.layout.pub_item_live_course)
        addChildClickViewIds(R.id.pubIvMore)
    }

    override fun convert(holder: BaseViewHolder, item: HomePageMultipleItem) {
        when (item.itemType) {
            4 -> item.latelyLearnPlanBean?.let { bean ->
                holder.setText(R.id.pubTvPlanName, bean.planName)
                    .setText(R.id.pubTvCourseName, bean.courseName)
                    .setGone(R.id.pubIvSubsidy, bean.subsidy != true)
                // Corners are rounded with a 3dp radius. A null coverUrl is passed as an empty
                // string along with the placeholder drawable.
                ImageLoader.loadRound(
                    context, bean.coverUrl ?: "", DensityUtils.dp2px(3),
                    holder.getView<ImageView>(R.id.pubIvCourseCover), R.drawable.view_shape_cover_place_holder
                )
                val learnView = holder.getView<TextView>(R.id.pubTvLearnNow)
                // progressEnum 2 and 3 select the button and show their own text. Any other value,
                // including null, unselects it and shows the learn-now text.
                when (bean.progressEnum) {
                    2 -> {
                        learnView.isSelected = true
                        learnView.setText(R.string.pub_train_end)
                    }
                    3 -> {
                        learnView.isSelected = true
                        learnView.setText(R.string.pub_finish_learn)
                    }
                    else -> {
                        learnView.isSelected = false
                        learnView.setText(R.string.pub_immediately_learn)
                    }
                }
            }
            8 -> item.latelyTrainPlanBean?.let { bean ->
                //同一天只显示时间，同一年结束时间省略年份
                val time = when {
                    DateUtils.compareDay(bean.startTime, bean.endTime) == 0 ->
                        DateUtils.format(DateUtils.FORMAT_TIME, bean.startTime) + "~" +
                                DateUtils.format(DateUtils.FORMAT_TIME, bean.endTime)
                    DateUtils.compareYear(bean.startTime, bean.endTime) == 0 ->
                        DateUtils.format(DateUtils.FORMAT_FULL, bean.startTime) + "~" +
                                DateUtils.format(DateUtils.FORMAT_NO_YEAR, bean.endTime)
                    else ->
                        DateUtils.format(DateUtils.FORMAT_FULL, bean.startTime) + "~" +
                                DateUtils.format(DateUtils.FORMAT_FULL, bean.endTime)
                }
                // The address and lecturer strings are formatted even when the value is empty, and
                // setGone then hides the view, so an empty field leaves no blank line.
                holder.setText(R.id.pubTvPlanName, bean.planName)
                    .setText(R.id.pubTvTrainName, bean.courseName)
                    .setText(R.id.pubTvTrainAddress, context.getString(R.string.pub_train_address, bean.address))
                    .setGone(R.id.pubTvTrainAddress, TextUtils.isEmpty(bean.address))
                    .setText(R.id.pubTvTrainTime, context.getString(R.string.pub_train_time, time))
                    .setText(R.id.pubTvTrainLecturer, context.getString(R.string.pub_train_lecturer, bean.lecturerName))
                    .setGone(R.id.pubTvTrainLecturer, TextUtils.isEmpty(bean.lecturerName))
                val dateView = holder.getView<TextView>(R.id.pubTvTrainDate)
                val statusView = holder.getView<TextView>(R.id.pubTvTrainStatus)
                // The date line is the formatted day plus a space and the weekday. It becomes a
                // styled CharSequence only for training that falls on today.
                var date: CharSequence = DateUtils.format(DateUtils.FORMAT_DATE, bean.trainTime) + " " +
                        DateUtils.getWeek(bean.trainTime)
                if (DateUtils.isToday(bean.trainTime)) {
                    //今天的培训追加高亮提示
                    val today = SpannableString(context.getString(R.string.pub_today)).apply {
                        setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(context, R.color.c0BB27A)),
                            0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    // A SpannableStringBuilder is used because joining with + would call toString
                    // and drop the colour span. The span covers the whole today string.
                    date = SpannableStringBuilder(date).append(today)
                }
                dateView.text = date
                // Both drawables start as null, so a status outside 1 to 4 reaches the
                // setCompoundDrawables calls below with nulls, which removes any icon a recycled
                // view still showed.
                var ringDrawable: Drawable? = null
                var statusDrawable: Drawable? = null
                // Each status sets a ring on the date and an icon, text and state pair on the
                // status view. Status 1 is enabled and unselected with a blue ring, and 2 is
                // enabled and selected with a green ring. Statuses 3 and 4 are both disabled and
                // selected with a gray ring and differ only in icon and text.
                when (bean.status) {
                    1 -> {
                        // setCompoundDrawables draws each drawable at its own bounds, so every
                        // icon is sized here: 10dp square for rings and 12dp square for status
                        // icons. Without setBounds an icon would have empty bounds and not appear.
                        ringDrawable = ContextCompat.getDrawable(context, R.drawable.pub_svg_icon_ring_blue)?.apply {
                            setBounds(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10))
                        }
                        statusDrawable = ContextCompat.getDrawable(context, R.drawable.pub_svg_icon_home_train_ready_start)?.apply {
                            setBounds(0, 0, DensityUtils.dp2px(12), DensityUtils.dp2px(12))
                        }
                        statusView.isEnabled = true
                        statusView.isSelected = false
                        statusView.setText(R.string.pub_ready_start)
                    }
                    2 -> {
                        ringDrawable = ContextCompat.getDrawable(context, R.drawable.pub_svg_icon_ring_green)?.apply {
                            setBounds(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10))
                        }
                        statusDrawable = ContextCompat.getDrawable(context, R.drawable.pub_svg_icon_home_training)?.apply {
                            setBounds(0, 0, DensityUtils.dp2px(12), DensityUtils.dp2px(12))
                        }
                        statusView.isEnabled = true
                        statusView.isSelected = true
                        statusView.setText(R.string.pub_train_ongoing)
                    }
                    3 -> {
                        ringDrawable = ContextCompat.getDrawable(context, R.drawable.pub_svg_icon_ring_gray)?.apply {
                            setBounds(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10))
                        }
                        statusDrawable = ContextCompat.getDrawable(context, R.drawable.pub_svg_icon_home_train_pause)?.apply {
                            setBounds(0, 0, DensityUtils.dp2px(12), DensityUtils.dp2px(12))
                        }
                        statusView.isEnabled = false
                        statusView.isSelected = true
                        statusView.setText(R.string.pub_train_pause)
                    }
                    4 -> {
                        ringDrawable = ContextCompat.getDrawable(context, R.drawable.pub_svg_icon_ring_gray)?.apply {
                            setBounds(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10))
                        }
                        statusDrawable = ContextCompat.getDrawable(context, R.drawable.pub_svg_icon_home_train_end)?.apply {
                            setBounds(0, 0, DensityUtils.dp2px(12), DensityUtils.dp2px(12))
                        }
                        statusView.isEnabled = false
                        statusView.isSelected = true
                        statusView.setText(R.string.pub_train_end)
                    }
                }
                dateView.setCompoundDrawables(ringDrawable, null, null, null)
                statusView.setCompoundDrawables(statusDrawable, null, null, null)
            }
            16 -> item.latelyLivePlanBean?.let { bean ->
                ImageLoader.load(
                    context, bean.lecturerImg,
                    holder.getView<ImageView>(R.id.pubIvLecturerPortrait), R.drawable.icon_lecturer_placeholder
                )
                // Unlike the training range, this compares no days. The start always uses
                // FORMAT_LIVE_START and the end always uses FORMAT_TIME, joined by a hyphen.
                val time = DateUtils.format(DateUtils.FORMAT_LIVE_START, bean.startTime) + "-" +
                        DateUtils.format(DateUtils.FORMAT_TIME, bean.endTime)
                holder.setText(R.id.pubTvLiveName, bean.planName)
                    .setText(R.id.pubTvLiveLecturer, context.getString(R.string.pub_train_lecturer, bean.lecturerName))
                    .setText(R.id.pubTvLiveTime, context.getString(R.string.pub_live_time, time))
                val watchView = holder.getView<TextView>(R.id.pubTvWatchNow)
                // Only status 4 selects the button and shows the broadcast-ended text. Every other
                // status unselects it and shows the watch text.
                if (bean.status == 4) {
                    watchView.isSelected = true
                    watchView.setText(R.string.pub_live_broadcast_end)
                } else {
                    watchView.isSelected = false
                    watchView.setText(R.string.pub_watch_live_broadcast)
                }
            }
        }
    }

    /**
     * Headers are told apart by item.type, not itemType, using the same 4, 8 and 16 values as the
     * body rows. Any other type sets no image.
     */
    override fun convertHeader(helper: BaseViewHolder, item: HomePageMultipleItem) {
        when (item.type) {
            4 -> helper.setImageResource(R.id.pubIvGroupHeader, R.drawable.pub_icon_item_header_online_learn)
            8 -> helper.setImageResource(R.id.pubIvGroupHeader, R.drawable.pub_icon_item_header_offline_train)
            16 -> helper.setImageResource(R.id.pubIvGroupHeader, R.drawable.pub_icon_item_header_live_course)
        }
    }
}
