/*
 * Builds paged course lists for the screen from two repository sources and returns each as
 * LiveData wrapped in Resource. Each load maps the raw page of course groups into a flat list of
 * section entities, one header per group followed by its courses, then passes it through a cache
 * transformer keyed by a fixed name. A type token tells that transformer what payload type to
 * restore. The cache result is then unwrapped and converted to LiveData. The internal load can
 * first insert a recommended group at the front of page 1 before mapping.
 */
package com.dravivex.train.mcourse.mvvm.model

import android.app.Application
import androidx.lifecycle.LiveData
import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.CacheResult
import com.dravivex.train.CacheStrategies
import com.dravivex.train.CourseRecommendedRepository
import com.dravivex.train.LiveDataConverter
import com.dravivex.train.Resource
import com.dravivex.train.RxCacheProvider
import com.dravivex.train.TypeToken
import com.dravivex.train.basesdk.entity.Course
import com.dravivex.train.basesdk.entity.CourseListBean
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The class keeps no LiveData fields, so every load builds a new stream and returns a new LiveData
 * that the caller must observe itself.
 */
@FragmentScope
class CourseRecommendedListViewModel @Inject constructor(application: Application, model: CourseRecommendedRepository) : BaseViewModel<CourseRecommendedRepository>(application, model) {

    /**
     * The mapping runs before compose, so the cache stores the mapped section page rather than raw
     * groups; page 1 uses the caching strategy and later pages use none.
     */
    fun loadExternalCourses(page: Int): LiveData<Resource<PageResp<List<CourseRecommendedSectionEntity>>>> = mModel.getExternalCourseList(page)
        .map(ExternalSectionMapper)
        .subscribeOn(Schedulers.io())
        .compose((if (page == 1) CacheStrategies.withCache() else CacheStrategies.none())
            .let { RxCacheProvider.getDefault().transformer("getExternalCourseList", ExternalCourseListToken().type, it) })
        .map(ExternalDataExtractor)
        .let { LiveDataConverter.toLiveData(it) }

    /**
     * Flattens groups in order; for example, groups holding 3 and 2 courses give 7 entities. A
     * header's flag is true only when courseNum exceeds 4, so 5 gives true and 4 gives false.
     */
    object ExternalSectionMapper : Function<PageResp<List<CourseListBean>>, PageResp<List<CourseRecommendedSectionEntity>>> {
        override fun apply(it: PageResp<List<CourseListBean>>): PageResp<List<CourseRecommendedSectionEntity>> {
            val data = mutableListOf<CourseRecommendedSectionEntity>()
            it.objects?.forEach { bean ->
                data.add(CourseRecommendedSectionEntity(bean, bean.courseNum > 4))
                // Course entities follow their header directly, so positions in the list keep the
                // grouping.
                bean.courseList.forEach { course ->
                    data.add(CourseRecommendedSectionEntity(course))
                }
            }
            // Paging fields are copied unchanged, and isSearch is fixed to false.
            return PageResp(it.courseTotalNum, it.p, it.sincetime, it.total_count,
                it.totalpage, false, data)
        }
    }

    object ExternalDataExtractor : Function<CacheResult<PageResp<List<CourseRecommendedSectionEntity>>>,
            PageResp<List<CourseRecommendedSectionEntity>>> {
        override fun apply(it: CacheResult<PageResp<List<CourseRecommendedSectionEntity>>>): PageResp<List<CourseRecommendedSectionEntity>> {
            // Only the payload is kept; whether it came from cache or network is dropped.
            return it.data
        }
    }

    /**
     * Gives the cache the payload type to restore for the internal list key.
     */
    internal class InternalCourseListToken : TypeToken<PageResp<MutableList<CourseRecommendedSectionEntity>>>()

    // Inserts the recommended courses as the first group of the page
    class CoursePrepender(private val pages: PageResp<MutableList<CourseListBean>>) : Function<MutableList<Course>, PageResp<MutableList<CourseListBean>>> {
        /**
         * The incoming recommended courses are copied into a new list for the group, so later
         * changes to that list do not reach the bean.
         */
        override fun apply(it: MutableList<Course>): PageResp<MutableList<CourseListBean>> {
            val bean = CourseListBean()
            bean.courseList = it.toMutableList()
            // The group gets a fixed name and id whatever groups the server returns.
            bean.groupName = "新课推荐"
            bean.groupId = "111"
            // Mutates and returns the same page; when its group list is null the recommended group
            // is not added.
            pages.objects?.run {
                // Index 0 puts this group before all server groups, so after InternalSectionMapper
                // its header is the first entity on the page.
                add(0, bean)
            }
            return pages
        }
    }

    /**
     * The stream is assembled first, and the cache transformer is chosen afterwards from the page
     * number and applied to it.
     */
    fun loadInternalCourses(page: Int): LiveData<Resource<PageResp<MutableList<CourseRecommendedSectionEntity>>>> {
        val observable = mModel.getInternalCourseList(page)
            .flatMap(object : Function<PageResp<MutableList<CourseListBean>>,
                    Observable<PageResp<MutableList<CourseListBean>>>> {
                override fun apply(pages: PageResp<MutableList<CourseListBean>>):
                        Observable<PageResp<MutableList<CourseListBean>>> {
                    // The recommended list is fetched only when the page reports more than 5
                    // courses (6 fetches, 5 does not), on page 1 only; otherwise the page passes
                    // through unchanged. An error from that second request fails the whole load.
                    return if (page == 1 && pages.courseTotalNum > 5) {
                        // The second request gets its own io subscription and runs after the first
                        // page has arrived, because it sits inside flatMap.
                        mModel!!.getRecommendedList()
                            .map(CoursePrepender(pages))
                            .subscribeOn(Schedulers.io())
                    } else Observable.just(pages)
                }
            })
            .map(InternalSectionMapper)
            .subscribeOn(Schedulers.io())
        // Only page 1 uses the caching strategy; the cached type is the mapped section page,
        // matching InternalCourseListToken.
        return (if (page == 1) CacheStrategies.withCache() else CacheStrategies.none())
            .let { RxCacheProvider.getDefault().transformer("getInternalCourseList", InternalCourseListToken().type, it) }
            .let {
                // compose wraps the whole chain, including the optional recommended fetch, so a
                // cached page 1 already contains the prepended group.
                observable.compose(it)
            }
            .map(InternalDataExtractor)
            .let { LiveDataConverter.toLiveData(it) }
    }

    object InternalSectionMapper : Function<PageResp<MutableList<CourseListBean>>,
            PageResp<MutableList<CourseRecommendedSectionEntity>>> {
        /**
         * An empty or null group list gives a page with no entities but with its paging fields
         * intact.
         */
        override fun apply(pages: PageResp<MutableList<CourseListBean>>): PageResp<MutableList<CourseRecommendedSectionEntity>> {
            val sectionEntityList = mutableListOf<CourseRecommendedSectionEntity>()
            pages.objects?.forEach {
                // Same flattening as ExternalSectionMapper; isSearch is always false for these
                // lists.
                sectionEntityList.add(CourseRecommendedSectionEntity(it, it.courseNum > 4))
                it.courseList.forEach {
                    sectionEntityList.add(CourseRecommendedSectionEntity(it))
                }
            }
            return PageResp(pages.courseTotalNum, pages.p, pages.sincetime, pages.total_count,
                pages.totalpage, false, sectionEntityList)
        }
    }

    object InternalDataExtractor : Function<CacheResult<PageResp<MutableList<CourseRecommendedSectionEntity>>>,
            PageResp<MutableList<CourseRecommendedSectionEntity>>> {
        override fun apply(it: CacheResult<PageResp<MutableList<CourseRecommendedSectionEntity>>>): PageResp<MutableList<CourseRecommendedSectionEntity>> {
            // The payload is passed on, and the cache-or-network source is not.
            return it.data
        }
    }

    /**
     * This token gives the cache the payload type to restore for the "getExternalCourseList" key.
     */
    internal class ExternalCourseListToken : TypeToken<PageResp<MutableList<CourseRecommendedSectionEntity>>>()

}
