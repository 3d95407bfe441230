/*
 * Binds a sectioned course list in which header rows carry a group name, a "more" button and a
 * spacer, and normal rows carry a cover, a title and counts. The header layout comes from the
 * constructor and the item layout from setNormalLayout. Cover height is fixed once per holder from
 * the screen width, while text and visibility are set on every bind.
 */
package com.dravivex.train.mcourse.mvvm.ui.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dravivex.train.ImageLoader
import com.dravivex.train.DensityUtils
import com.dravivex.train.getScreenWidth
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity

/**
 * ===============================Description===============================
 * 类： 课程适配器
 *
 * ================================================================================
 */

class CourseListAdapter :
    BaseSectionQuickAdapter<CourseRecommendedSectionEntity, BaseViewHolder>(R.layout.course_header_course_recommended, null) {

    /**
     * Only views containing courseIvCover are resized; header views without it get null from
     * findViewById and skip the block.
     */
    override fun createBaseViewHolder(view: View): BaseViewHolder {
        val ivCover = view.findViewById<ImageView>(R.id.courseIvCover)
        ivCover?.let {
            // The height is 0.58 of half of the width left after three 15dp gaps. For example, a
            // 1080px screen where 15dp is 45px gives (1080 − 135) / 2 × 0.58, about 274px.
            val coverHeight = ((context.getScreenWidth() - DensityUtils.dp2px(
                15
            ) * 3) / 2 * 0.58).toInt()
            it.layoutParams.height = coverHeight
        }

        return super.createBaseViewHolder(view)
    }

    init {
        setNormalLayout(R.layout.course_item_course_recommended)
        addChildClickViewIds(R.id.courseTvMore)
    }

    override fun convert(holder: BaseViewHolder, item: CourseRecommendedSectionEntity) {
        ImageLoader.loadRound(
            context,
            item.course?.courseImgUrl ?: "",
            DensityUtils.dp2px(3),
            holder.getView(R.id.courseIvCover),
            R.drawable.view_shape_cover_place_holder
        )
        holder.setText(R.id.courseTvTitle, item.course?.courseName)
            .setText(
                R.id.courseTvChapterNum,
                context.getString(R.string.course_chapter_num, item.course?.chapterNum)
            )
            .setText(
                R.id.courseTvStudyNum,
                context.getString(R.string.course_study_num, item.course?.studyNum)
            )
        // A missing course or a count of 0 or less hides that label, though its text was already
        // set just above.
        holder.setGone(R.id.courseTvChapterNum, (item.course?.chapterNum ?: 0) <= 0)
            .setGone(R.id.courseTvStudyNum, (item.course?.studyNum ?: 0) <= 0)
    }

    override fun convertHeader(
        helper: BaseViewHolder,
        item: CourseRecommendedSectionEntity
    ) {
        // The more button shows only when isMore is true, and the spacer is hidden for the header
        // at position 0 so the first section has no gap above it.
        helper.setText(R.id.courseTvHeaderTitle, item.courseListBean?.groupName)
            .setGone(R.id.courseTvMore, !item.isMore)
            .setGone(R.id.courseViewInterval, helper.layoutPosition == 0)
    }
}
