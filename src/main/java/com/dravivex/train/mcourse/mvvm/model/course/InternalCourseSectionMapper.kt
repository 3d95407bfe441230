/*
 * Flattens a page of internal course groups, which may include the prepended all-courses group,
 * into one list of header and course entries. Each group that has courses contributes a header
 * followed by its courses, in order. The page metadata is copied into a new PageResp. The logic
 * matches CourseListToSectionMapper.
 */
package com.dravivex.train.mcourse.mvvm.model.course

import com.dravivex.train.basesdk.entity.CourseListBean
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity

import io.reactivex.rxjava3.functions.Function

/**
 * 将课程分组展开为分组头和课程条目
 */
object InternalCourseSectionMapper : Function<PageResp<List<CourseListBean>>,
        PageResp<MutableList<CourseRecommendedSectionEntity>>> {
    override fun apply(t: PageResp<List<CourseListBean>>): PageResp<MutableList<CourseRecommendedSectionEntity>> {

        val courseListBeans = t.objects
        val categoryData= mutableListOf<CourseRecommendedSectionEntity>()
        courseListBeans?.forEach {
            // A group whose courseList is null or empty adds nothing, including no header.
            if (it.courseList?.size ?: 0 > 0) {
                // isMore is true only when courseNum exceeds 4. For example, 5 gives true and 4
                // gives false. The size of courseList does not affect it.
                categoryData.add(CourseRecommendedSectionEntity(courseListBean = it, isMore = if (it.courseNum > 4 ) true else false))
                it.courseList?.forEach {course ->
                    categoryData.add(CourseRecommendedSectionEntity(course = course))
                }
            }
        }

        // The sixth argument is always false. The other page fields are copied unchanged.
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
