/*
 * Builds the LiveData streams for a course detail screen by running repository calls on the RxJava
 * io scheduler and turning each result into a Resource through toResourceLiveData. Most methods
 * pass a single repository call straight through. loadCourseItems zips three calls into one list
 * of CourseMultipleItem. loadSelectInfos and loadDetailAudio chain a second call onto the first.
 * getFileIconUrl fills in file icons for both item lists and select lists. punchPoints is the one
 * piece of shared state: loadSelectInfos writes it as a side effect, and callers read it through
 * getPunchPointSing.
 */
package com.dravivex.train.mcourse.mvvm.model

import android.app.Application
import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.eltafen.common.architecture.di.scope.FragmentScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.CourseTabRepository
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.http.PageResp
import com.dravivex.train.mcourse.mvvm.model.entity.Course
import com.dravivex.train.mcourse.mvvm.model.entity.CourseBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailInfo
import com.dravivex.train.mcourse.mvvm.model.entity.CourseMultipleItem
import com.dravivex.train.mcourse.mvvm.model.entity.CourseSelectBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseUuid
import com.dravivex.train.mcourse.mvvm.model.entity.CoursewareProgressBean
import com.dravivex.train.mcourse.mvvm.model.entity.PunchPointBean
import com.dravivex.train.toResourceLiveData

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

@FragmentScope
class CourseDetailTabViewModel @Inject constructor(application: Application, model: CourseTabRepository) :
    BaseViewModel<CourseTabRepository>(
        application, model
    ) {

    /**
     * Hands all four arguments unchanged to obtainCourseDetail, with no reshaping of the result.
     */
    fun loadCourseDetail(
        courseId: String,
        courseType: Int, source: Int, learningPlanId: String
    ): LiveData<Resource<CourseDetailBean>> {
        return model.obtainCourseDetail(courseId, courseType, source, learningPlanId)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    /**
     * Emits once, after all three sources have emitted. Each source turns its own error into an
     * empty list, so one failing call removes only its section and does not fail the whole
     * CourseBean.
     */
    fun loadCourseItems(
        type: String,
        courseId: String,
        courseType: Int,
        channelId: String,
        source: Int,
        learningPlanId: String,
        pageNum: Int,
        dataSource: Int
    ): LiveData<Resource<CourseBean>> {
        // On success this yields two items: a type 4 header built with Course id 1, then the
        // practice response wrapped as item type 1.
        val o1 =
            model.obtainCoursePractice(type, courseId, courseType, channelId).map {
                val multipleItemList = mutableListOf<CourseMultipleItem>()
                // item type 4 is the section header
                multipleItemList.add(
                    CourseMultipleItem(
                        4,
                        Course("练习", 1)
                    )
                )
                multipleItemList.add(CourseMultipleItem(1, it))
                multipleItemList
            }.onErrorReturn {
                // An empty list keeps the zip going even when the practice call fails.
                val multipleItemList = mutableListOf<CourseMultipleItem>()
                multipleItemList
            }.subscribeOn(Schedulers.io())


        // Same shape as o1, but the header uses Course id 2 and the response is wrapped as item
        // type 2.
        val o2 =
            model.obtainChannelPractice(type, courseId, courseType, channelId).map {
                val multipleItemList = mutableListOf<CourseMultipleItem>()
                multipleItemList.add(
                    CourseMultipleItem(
                        4,
                        Course("考试", 2)
                    )
                )
                multipleItemList.add(CourseMultipleItem(2, it))
                multipleItemList
            }.onErrorReturn {
                mutableListOf()
            }.subscribeOn(Schedulers.io())

        val o3 = model.obtainPracticeList(type, courseId, source, learningPlanId, pageNum)
            .map(object : Function<PageResp<List<CourseDetailInfo>>, MutableList<CourseMultipleItem>> {
                override fun apply(data: PageResp<List<CourseDetailInfo>>): MutableList<CourseMultipleItem> {
                    val multipleItemList = mutableListOf<CourseMultipleItem>()
                    val data1 = data.objects
                    // A null or empty page yields an empty list, so no header is added for a
                    // section that has no rows.
                    if (data1?.isNotEmpty() == true) {
                        // The header with Course id 3 is only added when dataSource is 4; for any
                        // other value the rows are appended with no header.
                        if (dataSource == 4) {
                            multipleItemList.add(
                                CourseMultipleItem(
                                    4,
                                    Course("课后资料", 3)
                                )
                            )
                        }
                        data1.forEach {
                            // Overwrites each row's small image with the icon picked by file type
                            // before wrapping the row as item type 3.
                            it.qiniuUrlBase.small = getFileIconUrl(it.fileType)
                            multipleItemList.add(CourseMultipleItem(3, it))
                        }
                    }
                    return multipleItemList
                }
            })
            .onErrorReturn { mutableListOf() }
            .subscribeOn(Schedulers.io())

        // The zip fixes the order of sections: practice first, then the channel section, then the
        // page rows. For example, sizes 2, 0 and 3 give a CourseBean of five items.
        return Observable.zip(
            o1,
            o2,
            o3,
            { t1: MutableList<CourseMultipleItem>,
              t2: MutableList<CourseMultipleItem>,
              t3: MutableList<CourseMultipleItem> ->
                val list = mutableListOf<CourseMultipleItem>()
                list.addAll(t1)
                list.addAll(t2)
                list.addAll(t3)
                CourseBean(list)
            }).subscribeOn(Schedulers.io()).toResourceLiveData()
    }

    /**
     * Unlisted types, including null-free unknown strings, fall to the else branch. jpg, jpeg, png
     * and gif map to an empty string rather than to an icon URL.
     */
    fun getFileIconUrl(fileType: String): String {
        return when (fileType) {
            "pdf" -> "https://cdn.course-assets.example/ios/img/train/pdf.png"
            "doc", "docx" -> "https://cdn.course-assets.example/ios/img/train/word.png"
            "xlsx", "xls" -> "https://cdn.course-assets.example/ios/img/train/excel.png"
            "ppt", "pptx" -> "https://cdn.course-assets.example/ios/img/train/ppt.png"
            "jpg", "jpeg" -> ""
            "png" -> ""
            "gif" -> ""
            "audio" -> "https://cdn.course-assets.example/ios/img/train/audio.png"
            "video" -> "https://cdn.course-assets.example/ios/img/train/video.png"
            else -> "https://cdn.course-assets.example/ios/img/train/unknow.png"
        }
    }

    /**
     * Written only by loadSelectInfos, through postValue, so an update can come from the io
     * thread. A caller who observes it before that call sees no value yet.
     */
    val punchPoints = MutableLiveData<Resource<List<PunchPointBean>>>()
    fun getPunchPointSing(): LiveData<Resource<List<PunchPointBean>>> = punchPoints

    /**
     * Passes planId through as given, null included. loadDetailAudio also uses this same
     * repository call.
     */
    fun loadCoursewareProgress(
        courseType: Int,
        coursewareId: String,
        courseId: String,
        planId: String?
    ): LiveData<Resource<CoursewareProgressBean>> {
        return model.obtainCoursewareProgress(courseType, coursewareId, courseId, planId)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    fun loadExCourseDetail(
        courseId: String,
        courseType: Int,
        source: Int,
        learningPlanId: String
    ): LiveData<Resource<CourseDetailBean>> {
        return model.obtainExCourseDetail(courseId, courseType, source, learningPlanId)
            .subscribeOn(Schedulers.io())//事件从哪个线程发射
            .toResourceLiveData()
    }

    fun loadSelectInfos(
        course: String,
        sectionList: String,
        learningPlanId: String,
        courseId: String,
        paperSource: Int,
        isShowPunchCard: Boolean
    ): LiveData<Resource<PageResp<List<CourseSelectBean>>>> {
        // The punch point request starts only after the select list arrives. It is sent with null
        // and 2 for the third and fourth arguments.
        return model.obtainSelectInfoList(
            course,
            sectionList,
            learningPlanId,
            courseId,
            paperSource
        ).flatMap { resp ->
            model.obtainPunchPoints(
                learningPlanId,
                courseId,
                null,
                2,
                isShowPunchCard
            ).doOnNext { points ->
                punchPoints.postValue(Resource.success(points))
            }.map(object : Function<List<PunchPointBean>, PageResp<List<CourseSelectBean>>> {
                // Drops the punch points from the main stream and returns the select response. The
                // points reach the UI only through punchPoints.
                override fun apply(t: List<PunchPointBean>): PageResp<List<CourseSelectBean>> {
                    return resp
                }
            }).onErrorReturn { punchPoints.postValue(Resource.error(it));resp }
        }.subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    fun loadSelectSingle(
        course: String,
        learningPlanId: String,
        courseId: String,
        coursewareId: String,
        tabSource: Int
    ): LiveData<Resource<PageResp<List<CourseSelectBean>>>> {
        // Each select row gets its small cover image set from getFileIconUrl. A null objects list
        // passes through unchanged.
        return model.obtainSelectSingle(course, learningPlanId, courseId, coursewareId, tabSource)
            .map {
                val objects = it.objects
                if (objects != null) {
                    for (select in objects) {
                        select.coursewareImgBase.small = getFileIconUrl(select.fileType)
                    }
                }
                return@map it
            }
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    fun loadUuidToken(
        channelId: String,
        channelType: Int,
        paperSource: Int
    ): LiveData<Resource<CourseUuid>> {
        // A plain pass-through of the three arguments to obtainUuidToken.
        return model.obtainUuidToken(channelId, channelType, paperSource)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    fun loadDetailAudio(
        course: String, courseId: String, coursewareId: String, courseType: Int, planId: String?
    ): LiveData<Resource<CourseSelectBean>> {
        // When the response has no data, a default CourseSelectBean is emitted, so the chain below
        // always receives an object.
        return model.obtainCourseSelectInfo(course, courseId, coursewareId).map(object : Function<BaseResp<CourseSelectBean>, CourseSelectBean> {
            override fun apply(t: BaseResp<CourseSelectBean>): CourseSelectBean {
                if (t.data == null) {
                    return CourseSelectBean()
                }
                return t.data!!
            }
        }).flatMap {
            // If there is no audio URL, the progress lookup is skipped and the bean is emitted as
            // is.
            if (TextUtils.isEmpty(it.audioUrl)) {
                return@flatMap Observable.just(it)
            } else {
                // The progress call has no onErrorReturn. If it fails, the error goes to
                // toResourceLiveData instead of the bean.
                return@flatMap model.obtainCoursewareProgress(courseType, coursewareId, courseId, planId)
                    .map(object : Function<CoursewareProgressBean, CourseSelectBean> {
                        override fun apply(t: CoursewareProgressBean): CourseSelectBean {
                            // Copies the saved playback position onto the same bean, so playback
                            // can resume from currentDuration.
                            it.currentDuration = t.currentDuration
                            return it
                        }
                    })
            }
        }.subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

}
