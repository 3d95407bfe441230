/*
 * Converts a page of courses from the external source into a page of section entities, as used by
 * loadGroupCourses. The paging fields are copied over unchanged.
 */
package com.dravivex.train.mcourse.mvvm.model.course

import android.text.TextUtils
import com.dravivex.train.basesdk.entity.Course
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity
import io.reactivex.rxjava3.functions.Function

class CourseSearchResultMapper internal constructor(val search: String?) :
    Function<PageResp<List<Course>>, PageResp<List<CourseRecommendedSectionEntity>>> {
    override fun apply(courses: PageResp<List<Course>>): PageResp<List<CourseRecommendedSectionEntity>> {
        // Also set on the input page. It is false for a null or empty term and true otherwise, so
        // a search like "math" gives true.
        courses.isSearch =
            !TextUtils.isEmpty(search)
        // Each course becomes one entity. When objects is null, the loop is skipped and the list
        // stays empty.
        val result: MutableList<CourseRecommendedSectionEntity>? = arrayListOf()
        courses.objects?.forEach {
            result?.add(CourseRecommendedSectionEntity(it))
        }

        return PageResp(
            courses.courseTotalNum, courses.p, courses.sincetime,
            courses.total_count, courses.totalpage, courses.isSearch, result
        )
    }
}
