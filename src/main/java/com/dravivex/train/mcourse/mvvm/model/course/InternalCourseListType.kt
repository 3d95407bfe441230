/*
 * Holds the full generic type of a page of section entries, which is passed to the cache
 * transformer for internal course lists.
 */
package com.dravivex.train.mcourse.mvvm.model.course

import com.google.gson.reflect.TypeToken
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity

class InternalCourseListType : TypeToken<PageResp<MutableList<CourseRecommendedSectionEntity>>>()
