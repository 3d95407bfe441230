/*
 * Loads group names and paged course lists from the repository on the IO scheduler and publishes
 * each outcome as a Resource in LiveData. Group-name loads and refreshes write to one LiveData,
 * and both course-page loaders write to another, so observers see whichever request finishes last.
 * Every subscription goes into one CompositeDisposable that is cleared in onCleared. The two
 * nested mappers turn a page of Course into a page of section entities and mark whether a keyword
 * search produced it.
 */
package com.dravivex.train.mcourse.mvvm.model

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.CourseRepository
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.entity.Course
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecommendedSectionEntity
import com.dravivex.train.mcourse.mvvm.model.entity.GroupNameBean
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class CourseListViewModel @Inject constructor(application: Application, model: CourseRepository) :
    BaseViewModel<CourseRepository>(application, model) {

    /**
     * Holds every pending subscription so onCleared can drop them all and no later result is
     * posted to a cleared ViewModel.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    private val groupNames = MutableLiveData<Resource<List<GroupNameBean>>>()

    fun loadGroupNames() {
        disposables.add(mModel.getGroupNames().subscribeOn(Schedulers.io())
            .subscribe({
                // No observeOn is applied, so this callback runs on an IO thread, and postValue is
                // used because it may be called off the main thread.
                groupNames.postValue(Resource.success(it))
            }, {
                groupNames.postValue(Resource.error(it))
            }))
    }

    /**
     * Exposed read-only so only this class writes group-name results.
     */
    fun getGroupNameData(): LiveData<Resource<List<GroupNameBean>>> = groupNames

    private val coursePages = MutableLiveData<Resource<PageResp<List<CourseRecommendedSectionEntity>>>>()

    fun loadCoursePage(groupId: String, page: Int, keyword: String?) {
        // The page size is fixed at 20.
        disposables.add(mModel.getCourseListIncludedLearnNum(groupId, page, 20, keyword)
            .map(SearchCourseMapper(keyword))
            .subscribeOn(Schedulers.io())
            .subscribe({
                coursePages.postValue(Resource.success(it))
            }, {
                // The error still carries an empty page holding the requested page number and the
                // search flag, so observers can tell which page failed and whether it was a
                // search; its list is null.
                coursePages.postValue(Resource.error(it, PageResp(0, page, 0, 0, 0,
                    !TextUtils.isEmpty(keyword), null)))
            }))
    }

    fun getCoursePageData(): LiveData<Resource<PageResp<List<CourseRecommendedSectionEntity>>>> = coursePages

    fun refreshGroupNames() {
        disposables.add(mModel.refreshGroupNames().subscribeOn(Schedulers.io())
            .subscribe({
                groupNames.postValue(Resource.success(it))
            }, {
                groupNames.postValue(Resource.error(it))
            }))
    }

    class SearchCourseMapper(val keyword: String?) :
        Function<PageResp<List<Course>>, PageResp<List<CourseRecommendedSectionEntity>>> {
        override fun apply(it: PageResp<List<Course>>): PageResp<List<CourseRecommendedSectionEntity>> {
            // This sets the flag on the incoming page before copying it: a null or empty keyword
            // gives false, and "java" gives true.
            it.isSearch = !TextUtils.isEmpty(keyword)
            val data = mutableListOf<CourseRecommendedSectionEntity>()
            // If objects is null, the result gets an empty list, not null.
            it.objects?.forEach {
                data.add(CourseRecommendedSectionEntity(it))
            }
            return PageResp(it.courseTotalNum, it.p, it.sincetime, it.total_count,
                it.totalpage, it.isSearch, data)
        }
    }

    /**
     * Does the same conversion as SearchCourseMapper and is used by the secondary-level loader.
     */
    class CourseListPageMapper(val keyword: String?) :
        Function<PageResp<List<Course>>, PageResp<List<CourseRecommendedSectionEntity>>> {
        override fun apply(it: PageResp<List<Course>>): PageResp<List<CourseRecommendedSectionEntity>> {
            it.isSearch = !TextUtils.isEmpty(keyword)
            val data = mutableListOf<CourseRecommendedSectionEntity>()
            it.objects?.forEach {
                data.add(CourseRecommendedSectionEntity(it))
            }
            return PageResp(it.courseTotalNum, it.p, it.sincetime, it.total_count,
                it.totalpage, it.isSearch, data)
        }
    }

    /**
     * Works like loadCoursePage but uses the secondary-level query, and posts into the same
     * coursePages LiveData.
     */
    fun loadCoursePageSecondary(groupId: String, page: Int, keyword: String?) {
        disposables.add(mModel.getCourseListSecondaryLevel(groupId, page, 20, keyword)
            .map(CourseListPageMapper(keyword))
            .subscribeOn(Schedulers.io())
            .subscribe({
                coursePages.postValue(Resource.success(it))
            }, {
                coursePages.postValue(
                    Resource.error(
                        it,
                        PageResp(0, page, 0, 0, 0, !TextUtils.isEmpty(keyword), null)
                    )
                )
            }))
    }
}
