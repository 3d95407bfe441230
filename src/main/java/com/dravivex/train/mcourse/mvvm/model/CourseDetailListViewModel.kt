/*
 * Wraps CourseDetailRepository calls for a course detail screen as LiveData of Resource. Most
 * methods build one request, subscribe it on the io scheduler and convert it with
 * toResourceLiveData, so each call returns a new LiveData. Punch points work differently:
 * loadPunchPoints and loadCoursewareProgress both post them into the single punchPointsLiveData,
 * which observers read through punchPoints. Each of the four video methods builds a
 * CoursePlayUpdateBody with an action string, logs the same event as JSON through reportPlayEvent,
 * and then sends the body.
 */
package com.dravivex.train.mcourse.mvvm.model

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltafen.common.architecture.di.scope.ActivityScope
import com.eltafen.common.mvvm.BaseViewModel
import com.dravivex.train.CourseDetailRepository
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.KeyValueStore
import com.dravivex.train.Logger
import com.dravivex.train.Resource
import com.dravivex.train.basesdk.core.GlobalConfiguration
import com.dravivex.train.basesdk.entity.RandomPunchBean
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.basesdk.util.MyLog
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDocProgress
import com.dravivex.train.mcourse.mvvm.model.entity.CoursePlayUpdateBean
import com.dravivex.train.mcourse.mvvm.model.entity.CoursePlayUpdateBody
import com.dravivex.train.mcourse.mvvm.model.entity.CourseRecord
import com.dravivex.train.mcourse.mvvm.model.entity.CourseWebSocketTopicBean
import com.dravivex.train.mcourse.mvvm.model.entity.CoursewareProgressBean
import com.dravivex.train.mcourse.mvvm.model.entity.PunchPointBean
import com.dravivex.train.obtainAppComponentFromContext
import com.dravivex.train.toResourceLiveData
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

@ActivityScope
class CourseDetailListViewModel @Inject constructor(
    application: Application, model: CourseDetailRepository
) : BaseViewModel<CourseDetailRepository>(application, model) {

    init {
        ArrayList<PunchPointBean>()
        Logger.d("CourseDetailListViewModel 初始化了")
    }

    /**
     * This is the one shared target for punch point results from both loaders, so whichever result
     * is posted last wins.
     */
    private val punchPointsLiveData: MutableLiveData<Resource<List<PunchPointBean>>> = MutableLiveData()
    /**
     * Only the loadPunchPoints subscription is added here. The other methods hand their streams to
     * toResourceLiveData.
     */
    private val disposables = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // clear disposes the held subscription, so a late result no longer posts into
        // punchPointsLiveData.
        disposables.clear()
    }

    val punchPoints: LiveData<Resource<List<PunchPointBean>>>
        get() = punchPointsLiveData

    /**
     * The result arrives on an io thread, which is why postValue is used. The subscription is
     * cleared with the view model.
     */
    fun loadPunchPoints(learningPlanId: String, courseId: String, gxRecord: Boolean) {
        // null and 2 are passed by position. gxRecord selects the channel: true gives SZ_TRAINING
        // and false gives SZ_REGIONAL_TRAINING.
        disposables.add(model.getCoursewarePunchPoints(
            learningPlanId, courseId, null,
            2, if (gxRecord) "SZ_TRAINING" else "SZ_REGIONAL_TRAINING"
        )
            .subscribeOn(Schedulers.io())
            .subscribe({
                punchPointsLiveData.postValue(Resource.success(it))
            }, {
                punchPointsLiveData.postValue(Resource.error(it))
            }))
    }

    fun loadCoursewareProgress(
        courseType: Int,
        coursewareId: String,
        courseId: String,
        planId: String?,
        forceRefresh: Boolean,
        fromAppointTrain: Boolean
    ): LiveData<Resource<CoursewareProgressBean>> {
        // A progress item whose coursewareId differs from the requested one is dropped by filter,
        // so the returned LiveData gets no value for it. For a matching item, the punch points are
        // fetched and posted to punchPointsLiveData, and the progress item itself is then emitted.
        val observable = model.getCoursewareProgress(courseType, coursewareId, courseId, planId)
            .filter {
                coursewareId == it.coursewareId
            }.flatMap {
                // A null planId becomes an empty string here. fromAppointTrain selects the channel
                // in the same way gxRecord does elsewhere.
                model.getCoursewarePunchPoints(
                    planId
                        ?: "",
                    courseId, studyChannelEnum = if (fromAppointTrain) "SZ_TRAINING" else "SZ_REGIONAL_TRAINING"
                ).doOnNext { punchPoints ->
                    if (forceRefresh && punchPoints.size == 0) {
                        punchPointsLiveData.postValue(Resource.error(Throwable("")))
                    } else {
                        punchPointsLiveData.postValue(Resource.success(punchPoints))
                    }
                }.map { _ ->
                    it
                }.onErrorReturn { error ->
                    punchPointsLiveData.postValue(Resource.error(error))
                    // it is the progress bean from the outer flatMap. A failed punch point request
                    // therefore shows up only in punchPointsLiveData, and the progress result
                    // still arrives as a success.
                    it
                }
            }.subscribeOn(Schedulers.io())
        return observable.toResourceLiveData()
    }

    fun getExistLearnRecord(courseId: String, tabSource: Int): LiveData<Resource<CourseRecord>> {
        return model.getExistingLearnRecord(courseId, tabSource)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    fun getWebSocketTopic(
        planId: String?,
        courseId: String?,
        planType: Int = 2
    ): LiveData<Resource<CourseWebSocketTopicBean>> {
        // retryWhen uses the RxUtil policy with arguments 1 and 2000, while randomPunch uses 1 and
        // 200.
        return model.getWebSocketTopic(planType, planId, courseId)
            .retryWhen(RxUtil.rxRetryWhen(1, 2000))
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    fun randomPunch(
        planCourseId: String?,
        courseWareId: String?,
        channelId: String?,
        punchNo: String,
        recordId: Long,
        startTime: Long,
        punchType: Int,
        gxRecord: Boolean,
        punchSource: Int
    ): LiveData<Resource<RandomPunchBean>> {
        // The arguments are forwarded in the same order as this method's parameters, so a
        // signature change here must be mirrored in submitRandomPunch.
        return model.submitRandomPunch(
            planCourseId, courseWareId, channelId,
            punchNo, recordId, startTime, punchType, gxRecord, punchSource
        ).retryWhen(RxUtil.rxRetryWhen(1, 200))
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    fun randomPunchEndTime(
        punchNo: String,
        gxRecord: Boolean,
        endTime: Long
    ): LiveData<Resource<BaseResp<Any>>> {
        return model.endRandomPunch(punchNo, gxRecord, endTime)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }


    fun startLearnCourse(courseId: String, courseChannel: Int): LiveData<Resource<CourseRecord>> {
        return model.startLearnCourse(courseId, courseChannel)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    fun updateDocProgress(
        channelId: String, channelType: Int,
        coursewareId: String, recordId: Long, currentDuration: Long, percentage: Int, courseChannel: String,
        onlyIdentifier:Long,gxCourseCode:String
    ): LiveData<Resource<Any>> {
        // equipmentType is fixed at 3, and every other field comes from the caller.
        val bean = CourseDocProgress(
            channelId, channelType, coursewareId, recordId,
            currentDuration, percentage, courseChannel, equipmentType =3, onlyIdentifier = onlyIdentifier, gxCourseCode =gxCourseCode
        )
        return model.updateDocProgress(bean)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }


    fun videoPlayBegin(
        recordId: Long,
        channelId: String,
        courseId: String,
        coursewareId: String,
        currentDuration: Long,
        multiple: Float,
        currentTime: Long,
        gxCourseCode: String?,
        gxRecord: Boolean
    ): LiveData<Resource<CoursePlayUpdateBean>> {
        // The positional values 4 and 3 are the same in all four video bodies. Here
        // durationByRecordId is 0 and action is play, while the other three methods take
        // durationByRecordId from the caller.
        val body = CoursePlayUpdateBody(
            recordId,
            channelId,
            4,
            courseId,
            coursewareId,
            currentDuration,
            3,
            currentTime,
            gxCourseCode,
            multiple,
            durationByRecordId = 0,
            action = "play",
            studyChannelEnum = if (gxRecord) "SZ_TRAINING" else "SZ_REGIONAL_TRAINING"
        )
        // The log reuses body.timestamp, so the logged time and timestamp fields match the value
        // carried in the request body. The log is written before the request is returned, so it
        // appears even if the request later fails.
        reportPlayEvent(
            "play",
            channelId,
            courseId,
            coursewareId,
            recordId.toString(),
            currentDuration,
            0,
            body.timestamp
        )
        return model.updateVideoPlayBegin(body)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    fun videoPlayEnd(
        recordId: Long,
        channelId: String,
        courseId: String,
        coursewareId: String,
        currentDuration: Long,
        multiple: Float,
        durationByRecordId: Long,
        currentTime: Long,
        gxCourseCode: String?,
        gxRecord: Boolean
    ): LiveData<Resource<CoursePlayUpdateBean>> {
        // This is identical to videoPlayBegin except that action is end and durationByRecordId
        // comes from the caller.
        val body = CoursePlayUpdateBody(
            recordId,
            channelId,
            4,
            courseId,
            coursewareId,
            currentDuration,
            3,
            currentTime,
            gxCourseCode,
            multiple,
            durationByRecordId,
            "end",
            studyChannelEnum = if (gxRecord) "SZ_TRAINING" else "SZ_REGIONAL_TRAINING"
        )
        reportPlayEvent(
            "end",
            channelId,
            courseId,
            coursewareId,
            recordId.toString(),
            currentDuration,
            durationByRecordId,
            body.timestamp
        )
        return model.updateVideoPlayEnd(body)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    fun videoPause(
        recordId: Long,
        channelId: String,
        courseId: String,
        coursewareId: String,
        currentDuration: Long,
        multiple: Float,
        durationByRecordId: Long,
        currentTime: Long,
        gxCourseCode: String?,
        behaviour: String?,
        gxRecord: Boolean
    ): LiveData<Resource<CoursePlayUpdateBean>> {
        // Besides action pause, this body carries behaviour, which is also passed to the log.
        val body = CoursePlayUpdateBody(
            recordId,
            channelId,
            4,
            courseId,
            coursewareId,
            currentDuration,
            3,
            currentTime,
            gxCourseCode,
            multiple,
            durationByRecordId,
            "pause",
            behaviour = behaviour,
            studyChannelEnum = if (gxRecord) "SZ_TRAINING" else "SZ_REGIONAL_TRAINING"
        )
        reportPlayEvent(
            "pause",
            channelId,
            courseId,
            coursewareId,
            recordId.toString(),
            currentDuration,
            durationByRecordId,
            body.timestamp, behaviour
        )
        // Pause is sent through updateVideoPlayEnd, the same repository call as videoPlayEnd, so
        // the two differ only in the body's action and behaviour.
        return model.updateVideoPlayEnd(body)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }


    fun videoPlaying(
        recordId: Long,
        channelId: String,
        courseId: String,
        coursewareId: String,
        currentDuration: Long,
        multiple: Float,
        currentTime: Long,
        durationByRecordId: Long,
        gxCourseCode: String?,
        gxRecord: Boolean
    ): LiveData<Resource<CoursePlayUpdateBean>> {
        // In this signature currentTime comes before durationByRecordId, the reverse of
        // videoPlayEnd and videoPause, so positional callers must keep the order straight.
        val body = CoursePlayUpdateBody(
            recordId,
            channelId,
            4,
            courseId,
            coursewareId,
            currentDuration,
            3,
            currentTime,
            gxCourseCode,
            multiple,
            durationByRecordId,
            "update",
            studyChannelEnum = if (gxRecord) "SZ_TRAINING" else "SZ_REGIONAL_TRAINING"
        )
        reportPlayEvent(
            "update",
            channelId,
            courseId,
            coursewareId,
            recordId.toString(),
            currentDuration,
            durationByRecordId,
            body.timestamp
        )
        return model.updateVideoPlayPlaying(body)
            .subscribeOn(Schedulers.io())
            .toResourceLiveData()
    }

    /**
     * Only writes a log line and sends nothing over the network. Callers pass channelId as planId
     * and courseId as planCourseId, so those log keys hold the channel and course ids.
     */
    private fun reportPlayEvent(
        state: String,
        planId: String,
        planCourseId: String,
        coursewareId: String,
        recordId: String,
        currentDuration: Long,
        durationByRecordId: Long,
        timestamp: Long,
        behaviour: String? = null
    ) {
        // empId is read from the user_mobile key.
        val empId = KeyValueStore.getString("user_mobile")
        val map = mutableMapOf<String, Any?>()
        // time is a readable form of the same timestamp that is also stored raw under timestamp.
        map["time"] = DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, timestamp)
        map["state"] = state
        map["empId"] = empId
        map["planId"] = planId
        map["planCourseId"] = planCourseId
        map["coursewareId"] = coursewareId
        map["recordID"] = recordId
        map["currentDuration"] = currentDuration
        map["durationByRecordId"] = durationByRecordId
        map["timestamp"] = timestamp
        // A null behaviour, as sent by play, end and update, is logged as an empty string.
        map["behaviour"] = behaviour ?: ""
        // If the context, app component or navigator is null, str is null and nothing is logged.
        val str = GlobalConfiguration.context?.obtainAppComponentFromContext()?.getNavigator()?.toJson(map)
        if (!TextUtils.isEmpty(str)) {
            MyLog.w(str ?: "")
        }
    }
}
