/*
 * Binds a multi-type list in which each CourseMultipleItem carries one payload, picked by view
 * type: 1 is a practice, 2 an examination (both use the same head layout and view ids), 3 a
 * courseware entry and 4 a plain course title. The init block must register the type-to-layout map
 * and the clickable child views before any row is bound. convert switches on the holder's view
 * type and reads only the matching payload field. For types 1 and 2 it also decides whether the
 * grade line is shown, and type 2 writes a number into the button's tag.
 */
package com.dravivex.train.mcourse.mvvm.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.Button
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import androidx.core.content.ContextCompat
import com.dravivex.train.ImageLoader
import com.dravivex.train.dpToPx
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.CourseMultipleItem

/**
 * Starts with no list, so rows appear only after data is supplied to the base adapter.
 */
class CoursePracticeAdapter : BaseMultiItemQuickAdapter<CourseMultipleItem, BaseViewHolder>(null) {

    /**
     * Types 1 and 2 share one layout, so their branches in convert work on the same cover, title,
     * subtitle, grade and button ids.
     */
    init {
        addItemType(1, R.layout.course_item_course_head_content)
        addItemType(2, R.layout.course_item_course_head_content)
        addItemType(3, R.layout.course_item_course_practice)
        addItemType(4, R.layout.course_fragment_course_detail_content_common)
        // Taps on these two child views go to the adapter's child-click listener instead of the
        // item-click listener.
        addChildClickViewIds(R.id.courseClItem)
        addChildClickViewIds(R.id.courseBtnExamination)
    }

    /**
     * Each branch is wrapped in ?.let on its own payload, so an item whose payload for its type is
     * null binds nothing.
     */
    override fun convert(holder: BaseViewHolder, item: CourseMultipleItem) {
        when (holder.itemViewType) {
            4 -> {
                item.course?.let {
                    holder.setText(R.id.courseTvTitleCommon, it.title)
                }
            }
            3 -> {
                item.courseDetailInfo?.let {
                    // Loads the small image variant with 3dp rounded corners and shows the
                    // placeholder shape until it arrives.
                    ImageLoader.loadRound(context, it.qiniuUrlBase.small, context.dpToPx(3f), holder.getView(R.id.courseIvPracticeItem), R.drawable.view_shape_cover_place_holder)
                    holder.setText(R.id.courseTvPracticeItem, it.coursewareName)
                }
            }
            1 -> {
                item.practice?.let {
                    ImageLoader.loadRound(context, it.coverUrlBase.small, context.dpToPx(3f), holder.getView(R.id.courseIvExamination), R.drawable.view_shape_cover_place_holder)
                    // The grade line is hidden first, so only the value-3 case below shows it
                    // again.
                    holder.setText(R.id.courseTvExaminationTitle, it.title).setText(R.id.courseTvSubExamination, it.remark).setGone(R.id.courseTvExaminationGrade, true)
                    if (it.practiceCaseEnum == null) return@let
                    // Value 3 shows the latest score and the continue label, and value 2 shows the
                    // start label. Any other value keeps the grade hidden and does not touch the
                    // button text.
                    when (it.practiceCaseEnum?.value) {
                        3 -> {
                            holder.setText(R.id.courseTvExaminationGrade, context.getString(R.string.course_recently_grade, it.latestPracticeScore)).setGone(R.id.courseTvExaminationGrade, false)
                            holder.setText(R.id.courseBtnExamination, context.getString(R.string.course_go_on_practice)).setGone(R.id.courseTvExaminationGrade, false)
                        }
                        2 -> holder.setText(R.id.courseBtnExamination, context.getString(R.string.course_start_practice)).setGone(R.id.courseTvExaminationGrade, true)
                        else -> holder.setGone(R.id.courseTvExaminationGrade, true)
                    }
                }
            }
            2 -> {
                item.exmination?.let {
                    ImageLoader.loadRound(context, it.coverUrlBase.small, context.dpToPx(3f), holder.getView(R.id.courseIvExamination), R.drawable.view_shape_cover_place_holder)
                    holder.setText(R.id.courseTvExaminationTitle, it.title).setText(R.id.courseTvSubExamination, it.remark)
                    // The button's tag is set in every case below, so a child-click handler on
                    // this view can tell the cases apart by reading it.
                    val btnExamination = holder.getView<Button>(R.id.courseBtnExamination)
                    // A null or unknown state falls into else and gets the same text and tag as
                    // state 0.
                    when (it.paperResultStateEnum?.value) {
                        0 -> {
                            btnExamination.setText(R.string.course_start_examination)
                            btnExamination.tag = 1
                        }
                        1 -> {
                            btnExamination.setText(R.string.course_once_mote)
                            // For example, state 1 with waitingReview true gives tag 3, and with
                            // waitingReview false gives tag 1.
                            btnExamination.tag = if (it.waitingReview) 3 else 1
                        }
                        2 -> {
                            btnExamination.setText(R.string.course_view_answer)
                            btnExamination.tag = 2
                        }
                        else -> {
                            btnExamination.setText(R.string.course_start_examination)
                            btnExamination.tag = 1
                        }
                    }
                    when {
                        it.examResultEnum?.value == 1 -> {
                            val span = SpannableStringBuilder()
                            // A null score is formatted as 0.
                            val gradeText = context.getString(R.string.course_join_grade, it.score ?: 0)
                            val spannableGrade = SpannableString(gradeText)
                            // Colours the characters from index 5 up to, but not including, the
                            // last one. For a 12-character text that is indices 5 to 10. The
                            // formatted text must be at least 6 characters long, or end comes
                            // before start and setSpan throws.
                            spannableGrade.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.cFF9900)), 5, spannableGrade.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            val resultText = context.getString(R.string.course_detail_examination_pass)
                            val spannableResult = SpannableString(resultText)
                            spannableResult.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.c0BB27A)), 0, spannableResult.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            // The pass label is appended after the grade, and each part keeps its
                            // own colour span.
                            span.append(spannableGrade)
                            span.append(spannableResult)
                            holder.setText(R.id.courseTvExaminationGrade, span).setGone(R.id.courseTvExaminationGrade, false)
                        }
                        // Same build as result 1, but with the not-pass label in red.
                        it.examResultEnum?.value == 2 -> {
                            val span = SpannableStringBuilder()
                            val gradeText = context.getString(R.string.course_join_grade, it.score ?: 0)
                            val spannableGrade = SpannableString(gradeText)
                            spannableGrade.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.cFF9900)), 5, spannableGrade.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            val resultText = context.getString(R.string.course_detail_examination_not_pass)
                            val spannableResult = SpannableString(resultText)
                            spannableResult.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.cED3F14)), 0, spannableResult.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            span.append(spannableGrade)
                            span.append(spannableResult)
                            holder.setText(R.id.courseTvExaminationGrade, span).setGone(R.id.courseTvExaminationGrade, false)
                        }
                        // Reached only when the result is neither 1 nor 2, so this branch shows
                        // the no-grade text.
                        it.examResultEnum?.value == 3 || it.waitingReview -> {
                            holder.setText(R.id.courseTvExaminationGrade, context.getString(R.string.course_join_grade_empty)).setGone(R.id.courseTvExaminationGrade, false)
                        }
                        else -> holder.setGone(R.id.courseTvExaminationGrade, true)
                    }
                }
            }
        }

    }
}
