/*
 * Converts a page of courses into a page of section entities, one entity per course. It keeps the
 * paging fields and marks whether a search term was given.
 */
package com.dravivex.train.mcourse.mvvm.model.course

import android.text.TextUtils
import com.dravivex.train.basesdk.entity.Course
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity
import io.reactivex.rxjava3.functions.Function

class CourseFilterResultMapper internal constructor(val search: String?) :
    Function<PageResp<List<Course>>, PageResp<List<CourseRecommendedSectionEntity>>> {
    override fun apply(courses: PageResp<List<Course>>): PageResp<List<CourseRecommendedSectionEntity>> {
        // The flag is also written onto the input. It is true only for a non-null, non-empty term,
        // so null or "" gives false and "java" gives true.
        courses.isSearch =
            !TextUtils.isEmpty(search)
        // A null objects list yields an empty list here, not null.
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
