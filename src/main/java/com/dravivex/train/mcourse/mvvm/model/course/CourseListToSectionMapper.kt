/*
 * Flattens a page of course groups into one list for a sectioned view. Each group with at least
 * one course becomes a header entry followed by one entry per course. The page metadata is copied
 * into a new PageResp. The ViewModel applies this mapper to external-course results before they
 * reach the cache transformer.
 */
package com.dravivex.train.mcourse.mvvm.model.course

import com.dravivex.train.basesdk.entity.CourseListBean
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity

import io.reactivex.rxjava3.functions.Function

/**
 * 将课程分组展开为分组头和课程条目
 */
object CourseListToSectionMapper : Function<PageResp<List<CourseListBean>>,
        PageResp<MutableList<CourseRecommendedSectionEntity>>> {
    override fun apply(t: PageResp<List<CourseListBean>>): PageResp<MutableList<CourseRecommendedSectionEntity>> {
        val courseListBeans = t.objects
        val categoryData= mutableListOf<CourseRecommendedSectionEntity>()
        courseListBeans?.forEach {
            // A group with a null or empty courseList is skipped entirely, including its header.
            if (it.courseList?.size ?: 0 > 0) {
                // isMore is true only when courseNum exceeds 4. For example, courseNum 5 gives
                // true and 4 gives false. It depends on courseNum, not on how many courses
                // courseList holds.
                categoryData.add(CourseRecommendedSectionEntity(courseListBean = it, isMore = if (it.courseNum > 4 ) true else false))
                it.courseList?.forEach {course ->
                    categoryData.add(CourseRecommendedSectionEntity(course = course))
                }
            }
        }

        // The sixth argument is always false. The other metadata fields pass through unchanged,
        // and the objects field is replaced by the flattened list.
        return PageResp(
            t.courseTotalNum,
            t.p,
            t.sincetime,
            t.total_count,
            t.totalpage,
            false,
            categoryData
        )
    }
}
