/*
 * Unwraps a CacheResult to its data field, the page of section entries. The ViewModel maps the
 * external-course cache transformer's output through it, so its LiveData carries a plain PageResp.
 */
package com.dravivex.train.mcourse.mvvm.model.course

import com.dravivex.train.CacheResult
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity

import io.reactivex.rxjava3.functions.Function

object CacheResultDataExtractor : Function<CacheResult<PageResp<MutableList<CourseRecommendedSectionEntity>>>,
        PageResp<MutableList<CourseRecommendedSectionEntity>>> {
    override fun apply(t: CacheResult<PageResp<MutableList<CourseRecommendedSectionEntity>>>): PageResp<MutableList<CourseRecommendedSectionEntity>> {
       // Any other fields of the CacheResult are dropped here.
       return t.data
    }
}
