package com.dravivex.train.mcourse.mvvm.ui.detail

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.eltafen.network.monitor.NetworkMonitorManager
import com.eltafen.network.monitor.enums.NetworkState
import com.eltafen.network.monitor.interfaces.NetworkMonitor
import com.dravivex.captcha.BlockPuzzleDialog
import com.dravivex.train.ActivityUtil
import com.dravivex.train.AppComponent
import com.dravivex.train.CourseDetailHost
import com.dravivex.train.CourseStudyEvent
import com.dravivex.train.DaggerClockInComponent
import com.dravivex.train.KeyValueStore
import com.dravivex.train.Logger
import com.dravivex.train.DialogButtonListener as OnDialogListener
import com.dravivex.train.OnPlayerStatusListener
import com.dravivex.train.Resource
import org.greenrobot.eventbus.EventBus
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.obtainAppComponentFromContext
import com.dravivex.train.VideoManagerUtil
import com.dravivex.train.basesdk.adapter.TabPageListAdapter
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.basesdk.util.LoganUtil
import com.dravivex.train.basesdk.util.RxUtil
import com.dravivex.train.basesdk.util.registerSuperProperties
import com.dravivex.train.basesdk.util.trainAutoDispose
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.RandomReportDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.commonview.shadow.ShadowLayout
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.CourseDetailListViewModel
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailBean
import com.dravivex.train.mcourse.mvvm.model.entity.CoursePlayUpdateBean
import com.dravivex.train.mcourse.mvvm.model.entity.CourseSelectBean
import com.dravivex.train.mcourse.mvvm.model.entity.PunchPointBean
import com.dravivex.train.mcourse.mvvm.ui.adapter.CourseImageAdapter
import com.dravivex.train.mcourse.play.video.TrainVideoPlayer
import com.dravivex.train.mcourse.util.TrainExo2PlayerManager
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.BarProperties
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.ToastUtils
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.WebSocket
import java.util.concurrent.TimeUnit
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.ResultObserver
import com.dravivex.train.basesdk.http.BaseResp
import com.dravivex.train.mcourse.mvvm.model.entity.WebSocketDataBean

@Route(path = "/course/CourseDetailListActivity")
open class CourseDetailListActivity : CourseVideoBaseActivity<CourseDetailListViewModel, TrainVideoPlayer>(),
    CourseDetailHost {

    private var studyRecorded = false
    private var shouldSendExit = false
    private var punchPoints: List<PunchPointBean>? = null
    private var currentPunchPoint: PunchPointBean? = null
    private var audioSwitchView: View? = null
    private var selectedCourse: CourseSelectBean? = null
    private var courseDetail: CourseDetailBean? = null
    private var progressTimerDisposable: Disposable? = null
    private var retryDisposable: Disposable? = null
    private var curriculumType = ""
    private var webSocket: WebSocket? = null
    private var recordData: String? = null
    private var isExitRequested = false
    private var maxProgress = 0L
    private var startDuration = 0L
    private var isBuffering = false
    private var loadingStartTime = 0L
    private var isPausedByUser = false
    private var isPlayEnded = false
    private var isProgressDragged = false
    private var isTimerRunning = false
    private var isRewinding = false
    private var lastUpdateTime = System.currentTimeMillis()
    private var timeoutRetryCount = 0
    private var pauseReason: String? = null
    private var recordStartTime = System.currentTimeMillis()
    private var randomReportDialogBuilder: RandomReportDialog.Builder? = null
    private var blockPuzzleDialogBuilder: BlockPuzzleDialog.Builder? = null
    private var noticeDialogBuilder: MessageDialog.Builder? = null
    private var punchPointFailDialogBuilder: MessageDialog.Builder? = null
    private var timeoutDialogBuilder: MessageDialog.Builder? = null
    private var punchFailDialogBuilder: MessageDialog.Builder? = null
    private var warningDialogBuilder: MessageDialog.Builder? = null
    private var forceExitDialogBuilder: MessageDialog.Builder? = null

    /**
     * The value is fixed at the first read and stays the same for this activity's lifetime.
     */
    private val uniqueIdentifier by lazy { System.currentTimeMillis() }

    /**
     * The order here must match titles. fragments[1] is assumed to be CourseDetailSelectFragment
     * throughout this class.
     */
    private val fragments by lazy {
        arrayListOf<Fragment>(
            CourseDetailIntroFragment.newInstance(courseId, courseType, tabSource, learningPlanId),
            CourseDetailSelectFragment.newInstance(courseId, courseType, learningPlanId, tabSource, isGxRecord),
            CourseDetailPracticeFragment.newInstance(courseId, fromPath, tabSource, learningPlanId)
        )
    }

    private val imageAdapter by lazy { CourseImageAdapter() }

    private val titles by lazy {
        arrayListOf(
            R.string.course_detail_classes_intro,
            R.string.course_detail_classes_select,
            if (fromPath == 8) R.string.course_detail_classes_data else R.string.course_detail_classes_practice
        )
    }

    private val pageAdapter by lazy { TabPageListAdapter(this, fragments) }

    private val courseType by lazy { intent.getIntExtra("courseType", -1) }

    private val tabSource by lazy { intent.getIntExtra("tabSource", -1) }

    private val fromPath by lazy { intent.getIntExtra("from_path", 8) }

    private val courseId by lazy { intent.getStringExtra("courseId") ?: "" }

    private var learningPlanId = ""

    private var isGxRecord = false

    private val gxCourseCode by lazy { intent.getStringExtra("gx_course_code") }

    override fun isStudyRecorded(): Boolean = studyRecorded

    private fun refreshCoursewareProgress() {
        viewModel?.loadCoursewareProgress(
            courseType,
            selectedCourse?.coursewareId ?: "",
            courseId,
            learningPlanId,
            getCourseDetail()?.randomPunch ?: false,
            isGxRecord
        )?.observe(this) { resource ->
            if (resource.isLoading()) {
                showLoading()
            }
            if (resource.isSuccess()) {
                val bean = resource.dataOrDefault(null)
                dismissLoading()
                // The reply is applied only if the same courseware is still selected, so a late
                // reply cannot restart a courseware the user has already left.
                if (bean!!.coursewareId == selectedCourse?.coursewareId) {
                    selectedCourse!!.currentDuration = bean.currentDuration
                    playCourse(selectedCourse!!)
                }
            }
            if (resource.isError()) {
                val error = resource.error
                dismissLoading()
                if (error is ApiException) {
                    showToast(error.displayMessage)
                }
            }
        }
    }

    override fun getCurriculumType(): String = curriculumType

    override fun onFullscreenEntered(url: String?, vararg objects: Any?) {
        super.onFullscreenEntered(url, *objects)
        // The fullscreen callback must pass a GSYVideoPlayer at index 1; any other type throws
        // ClassCastException.
        val gsyVideoPlayer = objects[1] as GSYVideoPlayer
        gsyVideoPlayer.titleTextView.visibility = View.VISIBLE
    }

    override fun getVideoPlayer(): TrainVideoPlayer = findViewById(R.id.courseVideo)

    override fun showAccessoryAbnormal() {
        findViewById<FrameLayout>(R.id.courseFlAbnormalHint).visibility = View.VISIBLE
        findViewById<TextView>(R.id.courseTvAbnormalHint).text =
            getString(R.string.course_start_learn_accessory_abnormal_hint)
    }

    override fun initState(savedInstanceState: Bundle?) {
        loadCourseRecord()
        initWebSocket()
        viewModel?.punchPoints?.observe(this) { resource ->
            if (resource.isSuccess()) {
                val list = resource.dataOrDefault(null)
                setRandomPunchPoints(list)
            }
            if (resource.isError()) {
                showPunchPointFailDialog()
            }
        }
    }

    private fun initWebSocket() {
        viewModel?.getWebSocketTopic(learningPlanId, courseId)?.observe(this, WebSocketTopicObserver<Any>(this))
    }

    override fun pauseCourse() {
        pauseVideo()
    }

    override fun getTitleId(): Int = R.id.courseTitle

    override fun getLayoutId(): Any = R.layout.course_activity_course_detail

    private fun loadCourseRecord() {
        // The record is fetched only when a course id and a tab source were passed. Otherwise
        // studyRecorded stays false.
        if (!TextUtils.isEmpty(courseId) && tabSource != -1) {
            showLoading()
            viewModel!!.getExistLearnRecord(courseId, tabSource).observe(this) { resource ->
                if (resource.isSuccess()) {
                    val record = resource.dataOrDefault(null)
                    if (record != null) {
                        studyRecorded = record.record
                        updateCourseTypeView()
                    }
                    dismissLoading()
                }
                if (resource.isError()) {
                    val error = resource.error
                    dismissLoading()
                    if (error is ApiException) {
                        showToast(error.displayMessage)
                    }
                }
            }
        }
    }

    /**
     *  随机打卡
     *  1、isClick 是否是点击弹框上的按钮 true(是)
     *  2、isFaceRecognition 打卡是否需要人脸识别 true(是)
     */
    private fun requestPunchClock(
        isClick: Boolean,
        startTime: Long,
        isFaceRecognition: Boolean,
        punchSource: Int
    ) {
        val status: Int
        // A clicked dialog reports status 1 and shows loading and its result. Any other close
        // pauses, opens the punch failure screen at once and reports status 2 without handling the
        // reply.
        if (isClick) {
            status = 1
        } else {
            pauseVideo()
            RandomPunchClockFailActivity.start(this, 1, punchSource)
            status = 2
        }
        viewModel?.randomPunch(
            getCourseDetail()?.learnPlanCourseId,
            selectedCourse?.coursewareId,
            "",
            if (punchSource == 0) currentPunchPoint?.punchNo ?: "" else "",
            recordStartTime,
            startTime,
            status,
            isGxRecord,
            punchSource
        )?.observe(this) {
            if (it.isLoading() && status == 1) {
                showLoading()
            }
            if (it.isSuccess()) {
                val data = it.dataOrDefault(null)
                // The punch reply is kept for punchSuccess. This lets the face-scan path, which
                // returns through onActivityResult, report it later.
                recordData = data?.data.toString()
                if (status == 1) {
                    dismissLoading()
                    if (isFaceRecognition) {
                        // Request code 4 routes the face-scan result back to onActivityResult.
                        ARouter.getInstance()
                            .build("/public/ScanFaceStartActivity")
                            .withString("pub_punchNo", data?.data.toString())
                            .withInt("pub_match_face_type", 1)
                            .withInt("pub_punch_source", punchSource)
                            .withLong("recordId", recordStartTime)
                            .withBoolean("gx_record", isGxRecord)
                            .navigation(this@CourseDetailListActivity, 4)
                    } else {
                        ToastUtils.show(R.string.course_punch_clock_success)
                        handlePunchSuccess()
                    }
                }
            }
            if (it.isError()) {
                val error = it.error
                if (status == 1) {
                    dismissLoading()
                    ToastUtils.show(if (error is ApiException) error.displayMessage else error.message ?: "")
                    RandomPunchClockFailActivity.start(this@CourseDetailListActivity, 1, punchSource)
                }
            }
        }
    }

    /**
     * The same intent, including any extras added since, relaunches the screen without animation.
     * FORWARD_RESULT passes this activity's caller on to the new instance.
     */
    private fun restartActivity() {
        val intent = intent
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT)
        finish()
        overridePendingTransition(0, 0)
        startActivity(intent)
    }

    override fun playCourse(courseSelectBean: CourseSelectBean, autoPlay: Boolean) {
        // Every flag and the timer of the previous courseware are reset, so none of its reports
        // can run against the new one. recordStartTime starts a new record id.
        isBuffering = false
        isProgressDragged = false
        var seekOnStart = 0L
        loadingStartTime = 0L
        isTimerRunning = false
        isPausedByUser = false
        isRewinding = false
        isPlayEnded = false
        recordStartTime = System.currentTimeMillis()
        maxProgress = 0L
        progressTimerDisposable?.dispose()
        progressTimerDisposable = null
        selectedCourse = courseSelectBean
        audioSwitchView?.visibility = View.GONE
        // A courseware already played to the end starts again from 0. Otherwise seekOnStart is
        // currentDuration in milliseconds, e.g. 125 s becomes 125,000 ms.
        if (courseSelectBean.currentDuration >= courseSelectBean.totalDuration) {
            courseSelectBean.currentDuration = 0L
        } else {
            seekOnStart = 1000 * courseSelectBean.currentDuration
        }
        Logger.d("上传进度 播放音视频：" + courseSelectBean.fileType)
        showLearnTrace(
            DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "学习轨迹：播放音视频-"
                    + courseSelectBean.fileType
        )
        // The video branch runs unless the file is audio, or audio was chosen and an audio URL
        // exists. An audio fileType therefore always plays as audio.
        if (!"audio".equals(courseSelectBean.fileType, ignoreCase = true)
            && (!courseSelectBean.isPlayAudio || TextUtils.isEmpty(courseSelectBean.audioUrl))
        ) {
            // 播放视频
            courseSelectBean.isPlayAudio = false
            audioSwitchView?.isSelected = false
            findViewById<TrainVideoPlayer>(R.id.courseVideo).visibility = View.VISIBLE
            findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.release()
            val player = findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer as TrainVideoPlayer
            player.setUpVideo(
                if (TextUtils.isEmpty(courseSelectBean.m3u8Url)) courseSelectBean.videoUrl else courseSelectBean.m3u8Url,
                courseSelectBean.coursewareImg ?: "",
                courseSelectBean.coursewareName,
                false,
                getCourseDetail()?.playAudio == true
            )
            findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.seekOnStart = seekOnStart
            if (autoPlay) {
                findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.startPlayLogic()
            }
        } else {
            // 播放音频
            findViewById<TrainVideoPlayer>(R.id.courseVideo).visibility = View.VISIBLE
            courseSelectBean.isPlayAudio = true
            audioSwitchView?.isSelected = true
            // The audio URL is given an "mp3" marker once, added as a query part. Example:
            // "a/b.m4a" becomes "a/b.m4a?&mp3", and "a?x=1" becomes "a?x=1&mp3".
            if (!courseSelectBean.audioUrl.contains("mp3")) {
                courseSelectBean.audioUrl = courseSelectBean.audioUrl +
                        if (courseSelectBean.audioUrl.contains("?")) "&mp3" else "?&mp3"
            }
            // Fullscreen is left before the audio source is set up.
            if (findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.isIfCurrentIsFullscreen) {
                VideoManagerUtil.backFromFullscreen(this)
            }
            findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.release()
            val player = findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer as TrainVideoPlayer
            player.setUpVideo(
                courseSelectBean.audioUrl,
                courseSelectBean.coursewareImg ?: "",
                courseSelectBean.coursewareName,
                true,
                !"audio".equals(courseSelectBean.fileType, ignoreCase = true) && getCourseDetail()?.playAudio == true
            )
            findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.seekOnStart = seekOnStart
            if (autoPlay) {
                findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.startPlayLogic()
            }
        }
    }

    private fun showPunchDialog(punchPoint: Int, isFaceRecognition: Boolean, isBlockPuzzle: Boolean, punchSource: Int) {
        // At most one punch dialog is shown. A second trigger while either kind is open is
        // ignored.
        if (randomReportDialogBuilder?.isShowing() == true || blockPuzzleDialogBuilder?.isShowing() == true) {
            return
        }
        // The time the dialog was built is sent as the punch start time, whichever button later
        // closes it.
        val startTime = System.currentTimeMillis()
        if (isBlockPuzzle) {
            val builder = BlockPuzzleDialog.Builder(this)
            builder.setTitle(R.string.course_gx_live_dialog_title)
            builder.setSubtitle(if (isGxRecord) builder.getString(R.string.course_gx_live_dialog_subtitle) else "")
            builder.setCancelable(false)
            builder.callback = { isClick, dialog, _ ->
                requestPunchClock(isClick, startTime, isFaceRecognition, punchSource)
                dialog?.dismiss()
                blockPuzzleDialogBuilder = null
                val map = LinkedHashMap<String, Any>()
                map["point"] = punchPoint
                map["isClick"] = isClick
                map["courseId"] = courseId
                map["learningPlanId"] = learningPlanId
                map["coursewareId"] = selectedCourse?.coursewareId ?: ""
                registerSuperProperties(map)
                showLearnTrace(
                    "滑块打卡弹框关闭:" + obtainAppComponentFromContext().getNavigator().toJson(map)
                )
            }
            builder.setOnShowListener(object : BaseDialog.OnShowListener {
                override fun onShow(dialog: BaseDialog?) {
                    val map = LinkedHashMap<String, Any>()
                    map["point"] = punchPoint
                    map["courseId"] = courseId
                    map["learningPlanId"] = learningPlanId
                    map["coursewareId"] = selectedCourse?.coursewareId ?: ""
                    registerSuperProperties(map)
                    showLearnTrace(
                        "滑块打卡弹框显示:" + obtainAppComponentFromContext().getNavigator().toJson(map)
                    )
                    // The video is paused when the dialog appears. pauseReason goes with the
                    // resulting pause report and is cleared when that report returns.
                    pauseReason = "pauseForPunch"
                    pauseVideo()
                }
            })
            builder.show()
            blockPuzzleDialogBuilder = builder
        } else {
            randomReportDialogBuilder?.dismiss()
            val builder = RandomReportDialog.Builder(this)
            if (punchSource == 0) {
                builder.setTitleRes(R.string.course_detail_please_focus_learn)
            } else {
                builder.setTitleRes(R.string.course_detail_supervision_spot_check)
            }
            builder.resultCallback = { isClick, dialog ->
                requestPunchClock(isClick, startTime, isFaceRecognition, punchSource)
                dialog?.dismiss()
                randomReportDialogBuilder = null
                val map = LinkedHashMap<String, Any>()
                map["point"] = punchPoint
                map["isClick"] = isClick
                map["courseId"] = courseId
                map["learningPlanId"] = learningPlanId
                map["coursewareId"] = selectedCourse?.coursewareId ?: ""
                registerSuperProperties(map)
                showLearnTrace(
                    "倒计时打卡弹框关闭:" + obtainAppComponentFromContext().getNavigator().toJson(map)
                )
            }
            builder.setOnShowListener(object : BaseDialog.OnShowListener {
                override fun onShow(dialog: BaseDialog?) {
                    val map = LinkedHashMap<String, Any>()
                    map["point"] = punchPoint
                    map["courseId"] = courseId
                    map["learningPlanId"] = learningPlanId
                    map["coursewareId"] = selectedCourse?.coursewareId ?: ""
                    registerSuperProperties(map)
                    showLearnTrace(
                        "倒计时打卡弹框显示:" + obtainAppComponentFromContext().getNavigator().toJson(map)
                    )
                    pauseReason = "pauseForPunch"
                    pauseVideo()
                }
            })
            builder.show()
            randomReportDialogBuilder = builder
        }
    }

    private fun showStartLearnDialog() {
        val builder = MessageDialog.Builder(this)
        builder.setTitle(R.string.course_detail_dialog_title)
        builder.setWidth(-1)
        builder.setSpannedMessage(Html.fromHtml(builder.getString(R.string.course_detail_dialog_content)))
        builder.setMessageGravity(3)
        builder.setConfirmText(R.string.sdk_i_know)
        builder.setCancelText(R.string.sdk_cancel)
        builder.setCancelTextColor(ContextCompat.getColor(builder.context, R.color.c546B81))
        builder.setListener(object : OnDialogListener {
            override fun onConfirm(dialog: BaseDialog?) {
                joinLearningPlan()
            }
        })
        builder.show()
    }

    /**
     * 每隔三秒上报一次学习进度
     */
    private fun startProgressTimer() {
        // The first tick arrives 3 seconds after subscription, not at once. The subscription is
        // also disposed on ON_DESTROY.
        val observable = Observable.interval(3L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnDispose {
                Logger.d("上传进度：定时器销毁")
                showLearnTrace(DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "学习轨迹：定时器销毁")
            }
            .doOnSubscribe {
                Logger.d("上传进度：定时器开启")
                showLearnTrace(DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "学习轨迹：定时器开启")
            }
        progressTimerDisposable = observable.trainAutoDispose(this, Lifecycle.Event.ON_DESTROY).subscribe {
            val curSelectTime =
                findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.currentPositionWhenPlaying / 1000
            Logger.d("上传进度：定时 $curSelectTime")
            showLearnTrace(
                DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "学习轨迹：定时-" + curSelectTime
            )
            // Ticks report only while playing (state 2) and past second 0.
            if (findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.currentState == 2 && curSelectTime > 0) {
                updateVideoProgress(curSelectTime.toLong(), 2)
            }
        }
    }

    override fun getCourseDetail(): CourseDetailBean? = courseDetail

    private fun joinLearningPlan() {
        // Course type 3 joins with type 1; every other type joins with 2.
        val type = if (courseType == 3) 1 else 2
        viewModel!!.startLearnCourse(courseId, type).observe(this) { res ->
            if (res.isSuccess()) {
                val record = res.dataOrDefault(null)
                if (record != null && !TextUtils.isEmpty(record.data)) {
                    learningPlanId = record.data ?: ""
                    // The plan id is put into the intent before the restart, so the new instance
                    // reads it in performInitialSetup.
                    intent.putExtra("learningPlanId", learningPlanId)
                    restartActivity()
                }
                dismissLoading()
            }
            if (res.isError()) {
                val error = res.error
                dismissLoading()
                if (error is ApiException) {
                    if (error.code == 700) {
                        showToast("课程份额不足，请联系HR购买")
                    } else {
                        showToast(error.displayMessage)
                    }
                }
            }
        }
    }

    override fun onVideoPrepared(url: String?, vararg objects: Any?) {
        super.onVideoPrepared(url, *objects)
        val player = findViewById<TrainVideoPlayer>(R.id.courseVideo).gsyVideoManager.player
        if (player is TrainExo2PlayerManager) {
            player.setOnPlayerStatusListener(object : OnPlayerStatusListener {
                override fun onPlaying() {
                    shouldSendExit = true
                    // The audio/video switch reappears once playback really starts, and stays
                    // hidden for audio-only files. shouldSendExit makes onDestroy post the study
                    // event.
                    audioSwitchView?.visibility =
                        if ("audio".equals(selectedCourse?.fileType, ignoreCase = true)) View.GONE else View.VISIBLE
                }

                override fun onPause() {
                }
            })
        }
    }

    private fun openPicturePreviewAt(position: Int) {
        val pictureList = ArrayList<String>()
        imageAdapter.data.map { pictureList.add(it.middle) }
        KeyValueStore.put("pub_picture_index", position)
        KeyValueStore.put("pub_picture_datas", obtainAppComponentFromContext().getNavigator().toJson(pictureList))
        ARouter.getInstance().build("/public/PicturePreviewActivity").navigation()
    }

    open fun resumeVideo() {
        VideoManagerUtil.resume()
    }

    open fun pauseVideo() {
        VideoManagerUtil.pause()
    }

    override fun setCourseDetail(value: CourseDetailBean?) {
        // Only the first call is stored; later calls change nothing while courseDetail is set. The
        // first call opens the courseware tab (index 1) and takes the GX flag and drag permission
        // from the detail.
        if (courseDetail == null) {
            courseDetail = value
            if (!TextUtils.isEmpty(value?.curriculumType)) {
                curriculumType = courseDetail!!.curriculumType
            }
            findViewById<ViewPager2>(R.id.courseViewPage).currentItem = 1
            updateCourseTypeView()
            isGxRecord = value?.gxRecord == true
            findViewById<TrainVideoPlayer>(R.id.courseVideo).setAllowDragBar(value?.fastForward == true)
        }
    }

    private fun updateDocumentProgress(percentage: Int) {
        viewModel?.updateDocProgress(
            getCourseDetail()?.learnPlanCourseId ?: "",
            5,
            selectedCourse!!.coursewareId,
            recordStartTime,
            0L,
            percentage,
            if (courseType == 3) "1" else "2",
            uniqueIdentifier,
            gxCourseCode ?: ""
        )
    }

    /*
    * 处理打卡成功后逻辑
    * */
    private fun handlePunchSuccess() {
        // Every entry with the same courseware and punch time is marked done, so duplicates in the
        // list are not asked again.
        punchPoints?.filter { point ->
            point.coursewareId == currentPunchPoint?.coursewareId && point.punchPoint == currentPunchPoint?.punchPoint
        }?.map { it.hasPunchSuccess = true }
        currentPunchPoint = null
        updatePunchHint()
        resumeVideo()
        // The point is marked done and playback resumed before the server confirms; the reply is
        // observed but ignored.
        viewModel?.randomPunchEndTime(recordData ?: "", isGxRecord, System.currentTimeMillis())?.observe(this) {
        }
    }

    private fun updatePunchHint() {
        val completedCount = punchPoints?.count { it.hasPunchSuccess } ?: 0
        Logger.d("打卡点数量：${punchPoints?.size} ,已经完成${completedCount}")
        showLearnTrace("打卡点数量：${punchPoints?.size} ,已经完成${completedCount}")
        // Hint text: no punches done gives the first-time text, all done gives the complete text,
        // otherwise the count. An empty or null list counts as 0 and takes the first branch.
        val hintText = when {
            completedCount == 0 -> getString(R.string.course_random_punch_clock_hint_first_time)
            completedCount == punchPoints?.size -> getString(R.string.course_random_punch_clock_hint_complete)
            else -> getString(R.string.course_random_punch_clock_hint_many_time, completedCount)
        }
        findViewById<TextView>(R.id.courseTvRandomPunchClockHint).text = hintText
    }

    /**
     * 上报学习进度，status：1 开始，2 更新，3 暂停，4 完成
     */
    private fun updateVideoProgress(currentDuration: Long, status: Int, spareTime: Long = 0L) {
        val courseFragment = fragments[1]
        if (courseFragment is CourseDetailSelectFragment) {
            courseFragment.updateCurrentDuration(currentDuration)
        }
        var data: LiveData<Resource<CoursePlayUpdateBean>>? = null
        when (status) {
            1 -> {
                // A start report sets a new baseline. startDuration and maxProgress take the start
                // position, and recordStartTime becomes a new record id shared by the later
                // update, pause and finish calls.
                startDuration = currentDuration
                maxProgress = currentDuration
                lastUpdateTime = System.currentTimeMillis()
                recordStartTime = System.currentTimeMillis()
                data = viewModel?.videoPlayBegin(
                    recordStartTime,
                    getCourseDetail()?.learnPlanCourseId ?: "",
                    courseId,
                    selectedCourse?.coursewareId ?: "",
                    currentDuration,
                    findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.speed,
                    lastUpdateTime,
                    gxCourseCode,
                    isGxRecord
                )
            }
            2 -> {
                // An update is sent only when fast-forward is allowed or the position moved past
                // the furthest reported second. Otherwise playback is paused and the server
                // position reloaded, so a backward or frozen position is never reported as
                // progress. Example: maxProgress 120 with a tick at 118 pauses and refetches.
                if (getCourseDetail()?.fastForward == true || currentDuration > maxProgress) {
                    maxProgress = currentDuration
                    val currentTimeMillis = System.currentTimeMillis()
                    val duration = currentTimeMillis - lastUpdateTime
                    data = viewModel?.videoPlaying(
                        recordStartTime,
                        getCourseDetail()?.learnPlanCourseId ?: "",
                        courseId,
                        selectedCourse?.coursewareId ?: "",
                        currentDuration,
                        findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.speed,
                        currentTimeMillis,
                        duration,
                        gxCourseCode,
                        isGxRecord
                    )
                } else {
                    pauseVideo()
                    refreshCoursewareProgress()
                }
            }
            3 -> {
                val currentTimeMillis = System.currentTimeMillis()
                // spareTime removes buffering time from the wall-clock span. Example: last update
                // at 10,000 ms, now 25,000 ms and a 4,000 ms stall give 11,000 ms.
                val duration = currentTimeMillis - lastUpdateTime - spareTime
                // When the position has not moved since the start report, the played duration is
                // reported as 0 whatever the elapsed time.
                val playDuration = if (startDuration == currentDuration) 0L else duration
                data = viewModel?.videoPause(
                    recordStartTime,
                    getCourseDetail()?.learnPlanCourseId ?: "",
                    courseId,
                    selectedCourse?.coursewareId ?: "",
                    currentDuration,
                    findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.speed,
                    playDuration,
                    currentTimeMillis,
                    gxCourseCode,
                    pauseReason,
                    isGxRecord
                )
            }
            4 -> {
                if (lastUpdateTime > 0L) {
                    val currentTimeMillis = System.currentTimeMillis()
                    val duration = currentTimeMillis - lastUpdateTime
                    data = viewModel?.videoPlayEnd(
                        recordStartTime,
                        getCourseDetail()?.learnPlanCourseId ?: "",
                        courseId,
                        selectedCourse?.coursewareId ?: "",
                        selectedCourse?.totalDuration ?: 0L,
                        findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.speed,
                        duration,
                        currentTimeMillis,
                        gxCourseCode,
                        isGxRecord
                    )
                }
            }
        }
        data?.observe(this) { resource ->
            if (resource.isLoading()) {
                // The start button is disabled only while a start or pause request is in flight.
                // Both the success and the error handler enable it again.
                if (status == 1 || status == 3) {
                    findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.startButton.isEnabled = false
                }
            }
            if (resource.isError()) {
                handleProgressError(status, resource.error)
            }
            if (resource.isSuccess()) {
                handleProgressSuccess(status, resource.dataOrDefault(null))
            }
        }
        Logger.d("上传进度： 当前时间：$currentDuration   记录ID：$recordStartTime  当前状态：$status")
        showLearnTrace(
            DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis())
                    + "学习轨迹：当前时间：$currentDuration，记录ID：$recordStartTime，当前状态：$status"
        )
    }

    private fun handleProgressError(status: Int, error: Throwable) {
        // pauseReason is cleared after every pause reply, so a punch reason is sent with one pause
        // report only.
        if (status == 3) {
            pauseReason = null
        }
        // A failed start clears isTimerRunning, so the next state-2 callback tries the start
        // report again instead of only restarting the timer.
        if (status == 1) {
            isTimerRunning = false
        }
        if (error is ApiException) {
            if (status == 2 && error.code == 16) {
                // The count is checked before the increment, so the first three code-16 failures
                // pass silently and the fourth and later ones show the dialog, once at a time.
                if (timeoutRetryCount >= 3) {
                    if (timeoutDialogBuilder?.isShowing() != true) {
                        val builder = MessageDialog.Builder(this)
                        builder.setTitle(R.string.sdk_http_error)
                        builder.setMessage(R.string.course_http_error_msg)
                        builder.setCancelText("")
                        builder.setConfirmText(R.string.sdk_ok_i_know)
                        builder.setOnShowListener(object : BaseDialog.OnShowListener {
                            override fun onShow(dialog: BaseDialog?) {
                                pauseVideo()
                            }
                        })
                        builder.setOnDismissListener(object : BaseDialog.OnDismissListener {
                            override fun onDismiss(dialog: BaseDialog?) {
                                timeoutDialogBuilder
                            }
                        })
                        builder.setListener(object : OnDialogListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                finish()
                            }
                        })
                        builder.show()
                        timeoutDialogBuilder = builder
                    }
                }
                timeoutRetryCount++
                showLearnTrace(
                    DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "学习轨迹：update超时" + timeoutRetryCount
                )
            } else {
                when (error.code) {
                    // These codes set isExitRequested so that the pause they cause sends no pause
                    // report, then reload the server position.
                    616, 831, 836 -> {
                        isExitRequested = true
                        pauseVideo()
                        refreshCoursewareProgress()
                    }
                    666 -> {
                        isExitRequested = true
                        ToastUtils.show(R.string.course_detail_again_learn_hint)
                        // The activity is relaunched with the same intent, so the new instance
                        // starts from the server state.
                        restartActivity()
                    }
                    802 -> {
                        val builder = MessageDialog.Builder(this)
                        builder.setTitle(R.string.sdk_warm_prompt)
                        builder.setMessage(R.string.course_no_obtain_gx_token)
                        builder.setListener(object : OnDialogListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                isExitRequested = true
                                finish()
                            }
                        })
                        builder.setOnShowListener(object : BaseDialog.OnShowListener {
                            override fun onShow(dialog: BaseDialog?) {
                                isExitRequested = true
                                pauseVideo()
                            }
                        })
                        builder.setCancelText("")
                        builder.setConfirmText(R.string.course_exit_learning)
                        builder.show()
                    }
                    809 -> {
                        val builder = MessageDialog.Builder(this)
                        builder.setTitle(R.string.sdk_warm_prompt)
                        builder.setMessage(error.displayMessage)
                        builder.setListener(object : OnDialogListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                refreshCoursewareProgress()
                            }
                        })
                        builder.setOnShowListener(object : BaseDialog.OnShowListener {
                            override fun onShow(dialog: BaseDialog?) {
                                isExitRequested = true
                                pauseVideo()
                                blockPuzzleDialogBuilder?.dismiss()
                                randomReportDialogBuilder?.dismiss()
                            }
                        })
                        builder.setCancelText("")
                        builder.setConfirmText(R.string.sdk_i_know)
                        builder.show()
                    }
                    833 -> {
                        isExitRequested = true
                        pauseVideo()
                        ToastUtils.show(R.string.course_833_http_error_msg)
                    }
                    857 -> {
                        // Only one dialog for this code is shown at a time; repeated errors while
                        // it is open are ignored.
                        if (punchFailDialogBuilder?.isShowing() == true) {
                            return
                        }
                        val builder = MessageDialog.Builder(this)
                        builder.setTitle(R.string.sdk_prompt)
                        builder.setMessage(error.displayMessage)
                        builder.setConfirmText(R.string.sdk_i_know)
                        builder.setOnShowListener(object : BaseDialog.OnShowListener {
                            override fun onShow(dialog: BaseDialog?) {
                                isExitRequested = true
                                pauseVideo()
                            }
                        })
                        builder.setListener(object : OnDialogListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                // Confirming this dialog opens the main route in a new task rather
                                // than finishing this screen.
                                ARouter.getInstance().build("/app/main")
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation(this@CourseDetailListActivity)
                            }
                        })
                        builder.setCancelText("")
                        builder.show()
                        punchFailDialogBuilder = builder
                    }
                    //打卡失败
                    829 -> {
                        pauseVideo()
                        RandomPunchClockFailActivity.start(this, 1, 2)
                    }
                    //手机时间异常
                    830 -> {
                        isExitRequested = true
                        pauseVideo()
                        val builder = MessageDialog.Builder(this)
                        builder.setTitle(R.string.sdk_prompt)
                        builder.setMessage(R.string.course_phone_time_abnormal)
                        builder.setListener(object : OnDialogListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                finish()
                            }
                        })
                        builder.setOnShowListener(object : BaseDialog.OnShowListener {
                            override fun onShow(dialog: BaseDialog?) {
                                isExitRequested = true
                                pauseVideo()
                            }
                        })
                        builder.setConfirmText(R.string.sdk_i_know)
                        builder.setCancelText("")
                        builder.show()
                    }
                    else -> {
                        pauseVideo()
                        ToastUtils.show(error.displayMessage)
                    }
                }
            }
        } else {
            pauseVideo()
        }
        findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.startButton.isEnabled = true
    }

    private fun handleProgressSuccess(status: Int, updateBean: CoursePlayUpdateBean?) {
        findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.startButton.isEnabled = true
        if (status == 3) {
            pauseReason = null
        }
        // The finish outcome is decided in this order: already at 100 percent, then plan over,
        // then passed, and otherwise insufficient study time. Only the first pass that reports
        // finished shows the congratulation dialog and sets percentage to 100, so it appears once.
        if (status == 4) {
            if (getCourseDetail()?.percentage == 100) {
                val fragment = fragments[1]
                if (fragment is CourseDetailSelectFragment) {
                    fragment.selectNextItem()
                }
            } else if (updateBean != null && updateBean.planOver) {
                val fragment = fragments[1]
                if (fragment is CourseDetailSelectFragment) {
                    fragment.selectNextItem()
                }
            } else if (updateBean != null && updateBean.isPass) {
                if (updateBean.finished) {
                    if (getCourseDetail()?.percentage != 100) {
                        getCourseDetail()?.percentage = 100
                        val builder = MessageDialog.Builder(this)
                        builder.setTitle(R.string.sdk_prompt)
                        builder.setMessage(R.string.course_congratulations_finished)
                        builder.setConfirmText(R.string.sdk_i_know)
                        builder.setCancelText("")
                        builder.setListener(object : OnDialogListener {
                            override fun onConfirm(dialog: BaseDialog?) {
                                val fragment = fragments[1]
                                if (fragment is CourseDetailSelectFragment) {
                                    fragment.playItemAt(0)
                                }
                            }
                        })
                        builder.show()
                        // The congratulation path returns early; onCourseFinished is not called
                        // until later, and confirming selects courseware 0.
                        return
                    }
                }
                val fragment = fragments[1]
                if (fragment is CourseDetailSelectFragment) {
                    fragment.selectNextItem()
                }
            } else {
                // 学习时长不足
                val builder = MessageDialog.Builder(this)
                builder.setMessage(
                    builder.context.getString(
                        R.string.course_insufficient_learning_time,
                        DateTimeUtil.formatDuration(updateBean?.effectiveDuration ?: 0L),
                        DateTimeUtil.formatDuration(
                            (selectedCourse?.requiredDuration ?: 0L) - (updateBean?.effectiveDuration ?: 0L)
                        )
                    )
                )
                builder.setConfirmText(R.string.sdk_i_know)
                builder.setCancelText("")
                builder.setListener(object : OnDialogListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                        // Confirming resumes playback at the effective duration the server
                        // accepted, not at the end of the file.
                        selectedCourse?.currentDuration = updateBean?.effectiveDuration ?: 0L
                        playCourse(selectedCourse!!)
                    }
                })
                builder.show()
            }
        } else if (status == 1) {
            isTimerRunning = true
            startProgressTimer()
        } else if (status == 2 && updateBean != null) {
            selectedCourse?.effectiveDuration = updateBean.effectiveDuration
            // Punch points are matched against the server's effective duration, not the raw player
            // position, so skipped or unaccepted time does not trigger a punch.
            punchPointsDoubleCheck(updateBean.effectiveDuration)
        }
    }

    private fun updateCourseTypeView() {
        // The not-recorded hint and start button follow studyRecorded. A missing detail always
        // shows the abnormal hint.
        findViewById<FrameLayout>(R.id.courseFlAbnormalHint).visibility = if (studyRecorded) View.GONE else View.VISIBLE
        findViewById<ShadowLayout>(R.id.courseFlNotRecordBtn).visibility = if (studyRecorded) View.GONE else View.VISIBLE
        if (getCourseDetail() == null) {
            findViewById<FrameLayout>(R.id.courseFlAbnormalHint).visibility = View.VISIBLE
            findViewById<TextView>(R.id.courseTvAbnormalHint).setText(R.string.course_start_learn_accessory_abnormal_hint)
        } else {
            when (getCourseDetail()!!.curriculumType) {
                "audioAndVideo" -> {
                    findViewById<TextView>(R.id.courseTvAbnormalHint).setText(R.string.course_start_learn_hint)
                    findViewById<ConstraintLayout>(R.id.courseClDetail).visibility = View.GONE
                }
                "doc" -> {
                    findViewById<TextView>(R.id.courseTvAbnormalHint).setText(R.string.course_start_learn_accessory_hint)
                    findViewById<TrainVideoPlayer>(R.id.courseVideo).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.courseClDetail).visibility = View.VISIBLE
                }
                else -> {
                    findViewById<FrameLayout>(R.id.courseFlAbnormalHint).visibility = View.VISIBLE
                    findViewById<TrainVideoPlayer>(R.id.courseVideo).visibility = View.GONE
                    findViewById<ConstraintLayout>(R.id.courseClDetail).visibility = View.GONE
                    if (studyRecorded) {
                        findViewById<TextView>(R.id.courseTvAbnormalHint)
                            .setText(R.string.course_start_learn_accessory_abnormal_hint)
                    } else {
                        findViewById<TextView>(R.id.courseTvAbnormalHint).setText(R.string.course_start_learn_hint)
                    }
                }
            }
        }
    }

    private fun showLearnTrace(msg: String) {
        LoganUtil.operationW(msg)
    }

    override fun resetAudioSwitch() {
        audioSwitchView?.visibility =
            if ("audio".equals(selectedCourse?.fileType, ignoreCase = true)) View.GONE else View.VISIBLE
        // selectedCourse must be set before this call, or it throws.
        selectedCourse!!.isPlayAudio = false
        audioSwitchView?.isSelected = selectedCourse!!.isPlayAudio
    }

    fun initListener() {
        imageAdapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.courseIvPage) {
                openPicturePreviewAt(position)
            }
        }
        findViewById<ImageView>(R.id.courseIvPreviousDetail).setOnClickListener {
            if (findViewById<ViewPager2>(R.id.courseVpDetail).currentItem != 0) {
                findViewById<ViewPager2>(R.id.courseVpDetail).setCurrentItem(
                    findViewById<ViewPager2>(
                        R.id.courseVpDetail
                    ).currentItem - 1
                )
            } else {
                // Paging wraps: previous on the first page goes to the last, and next on the last
                // page goes to the first.
                findViewById<ViewPager2>(R.id.courseVpDetail).setCurrentItem(imageAdapter.data.size - 1)
            }
            findViewById<TextView>(R.id.courseTvPageDetail).text =
                "${findViewById<ViewPager2>(R.id.courseVpDetail).currentItem + 1}/${imageAdapter.data.size}"
        }
        findViewById<ImageView>(R.id.courseIvNextDetail).setOnClickListener {
            if (findViewById<ViewPager2>(R.id.courseVpDetail).currentItem != imageAdapter.data.size - 1) {
                findViewById<ViewPager2>(R.id.courseVpDetail).setCurrentItem(
                    findViewById<ViewPager2>(R.id.courseVpDetail).currentItem + 1
                )
            } else {
                findViewById<ViewPager2>(R.id.courseVpDetail).setCurrentItem(0)
            }
            findViewById<TextView>(R.id.courseTvPageDetail).text =
                "${findViewById<ViewPager2>(R.id.courseVpDetail).currentItem + 1}/${imageAdapter.data.size}"
        }
        findViewById<ImageView>(R.id.courseIvScreenFull).setOnClickListener {
            val position = findViewById<ViewPager2>(R.id.courseVpDetail).currentItem
            openPicturePreviewAt(position)
        }

        findViewById<Button>(R.id.courseBtnStart).setOnClickListener {
            // The start button does nothing until the course detail has loaded.
            getCourseDetail() ?: return@setOnClickListener
            showStartLearnDialog()
        }

        findViewById<ImageView>(R.id.courseIvRandomPunchClockHintClose).setOnClickListener {
            findViewById<LinearLayout>(R.id.courseLlRandomPunchClockHint).visibility = View.GONE
        }

    }

    override fun setRandomPunchPoints(randomPunchPoint: List<PunchPointBean>?) {
        // 开启了随机打卡却没有打卡点
        if (getCourseDetail()?.randomPunch == true && randomPunchPoint != null && randomPunchPoint.isEmpty()
            && getCourseDetail()?.planStatus == 1
        ) {
            showPunchPointFailDialog()
            return
        }
        punchPoints = randomPunchPoint
        val map = LinkedHashMap<String, Any>()
        map["courseId"] = courseId
        map["learningPlanId"] = learningPlanId
        map["random_punch_point"] = randomPunchPoint?.map { Pair(it.punchPoint, it.coursewareId) } ?: ArrayList<Any>()
        registerSuperProperties(map)
        showLearnTrace("打卡点列表:" + obtainAppComponentFromContext().getNavigator().toJson(map))
        // The punch hint row is shown only when at least one punch point exists.
        if ((randomPunchPoint?.size ?: 0) > 0) {
            findViewById<LinearLayout>(R.id.courseLlRandomPunchClockHint).visibility = View.VISIBLE
            updatePunchHint()
        } else {
            findViewById<LinearLayout>(R.id.courseLlRandomPunchClockHint).visibility = View.GONE
        }
    }

    override fun isLearningForEnterprise(): Boolean {
        return getCourseDetail()?.isOrder == true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The face-scan result counts only for request code 4 with RESULT_OK (-1). A failed scan
        // clears the current point so the next check can find it again.
        if (requestCode == 4 && resultCode == -1) {
            if (data != null) {
                val isSuccess = data.getBooleanExtra("pub_is_success", false)
                val punchSource = data.getIntExtra("pub_punch_source", 0)
                Logger.d("打卡人脸识别结果：$isSuccess")
                showLearnTrace(
                    DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "打卡人脸识别结果：" + isSuccess
                )
                if (isSuccess) {
                    handlePunchSuccess()
                } else {
                    currentPunchPoint = null
                    RandomPunchClockFailActivity.start(this, 1, punchSource)
                }
            }
        } else if (requestCode == 8 && selectedCourse != null) {
            Logger.d("打卡失败，重新获取进度")
            showLearnTrace(DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "打卡失败，重新获取进度")
            currentPunchPoint = null
            refreshCoursewareProgress()
        }
    }

    override fun onBarChange(barProperties: BarProperties) {
        // In landscape the title bar gets no top margin; in portrait it is pushed below the status
        // bar.
        if (!barProperties.isPortrait) {
            ImmersionBar.setTitleBarMarginTop(
                this, 0,
                findViewById<View>(getTitleId())
            )
        } else {
            ImmersionBar.setTitleBarMarginTop(
                this,
                findViewById<View>(getTitleId())
            )
        }
    }

    override fun onDestroy() {
        // Network callbacks are unregistered and the timer disposed before the exit event is
        // posted. The event is posted only if playback ever reached playing.
        NetworkMonitorManager.getInstance().unregister(this)
        progressTimerDisposable?.dispose()
        progressTimerDisposable = null
        if (shouldSendExit) {
            EventBus.getDefault().post(CourseStudyEvent())
        }
        super.onDestroy()
    }

    @NetworkMonitor(monitorFilter = [NetworkState.WIFI, NetworkState.CELLULAR])
    fun onNetWorkStateChange(networkState: NetworkState) {
        Logger.d("有网了哦：" + networkState.name)
    }

    @NetworkMonitor(monitorFilter = [NetworkState.NONE])
    fun onNetWorkStateChangeNONE(networkState: NetworkState) {
        Logger.d("没网了哦：" + networkState.name)
    }

    override fun onPause() {
        super.onPause()
        // The punch countdown stops while the screen is in the background and continues on resume.
        randomReportDialogBuilder?.cancelCountdown()
    }

    override fun onResume() {
        super.onResume()
        randomReportDialogBuilder?.restartCountdown()
    }

    override fun injectComponent(appComponent: AppComponent) {
        DaggerClockInComponent
            .builder()
            .appComponent(appComponent)
            .build()
            .injectCourseDetailListActivity(this)
    }

    override fun parameter(): Map<String, Any>? {
        val map = LinkedHashMap<String, Any>()
        map["class_id"] = courseId
        map["plan_id"] = learningPlanId
        return map
    }

    override fun initView(savedInstanceState: Bundle?) {
        NetworkMonitorManager.getInstance().register(this)
        curriculumType = intent.getStringExtra("curriculumType") ?: ""
        learningPlanId = intent.getStringExtra("learningPlanId") ?: ""
        isGxRecord = intent.getBooleanExtra("gx_record", false)

        findViewById<ViewPager2>(R.id.courseViewPage).adapter = pageAdapter
        // Swiping between tabs is turned off, so pages change only through the tabs or code.
        findViewById<ViewPager2>(R.id.courseViewPage).isUserInputEnabled = false
        TabLayoutMediator(
            findViewById<TabLayout>(R.id.courseTab),
            findViewById<ViewPager2>(R.id.courseViewPage)
        ) { tab, position ->
            tab.text = getString(titles[position])
        }.attach()
        ActivityUtil.init(this)
        findViewById<ViewPager2>(R.id.courseVpDetail).adapter = imageAdapter
        findViewById<ViewPager2>(R.id.courseVpDetail).registerOnPageChangeCallback(
            object :
                ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    if (position != imageAdapter.data.size - 1) {
                        findViewById<TextView>(R.id.courseTvPageDetail).text =
                            "${position + 1}/${imageAdapter.data.size}"
                    }
                }
            })
        initVideoPlayer()

        //点击事件
        initListener()

        val map = LinkedHashMap<String, Any>()
        map["courseId"] = courseId
        map["learningPlanId"] = learningPlanId
        showLearnTrace("进入课程学习:" + obtainAppComponentFromContext().getNavigator().toJson(map))
    }

    override fun showPunchPointFailDialog() {
        val builder = MessageDialog.Builder(this)
        builder.setTitle(R.string.sdk_warm_prompt)
        builder.setMessage(R.string.course_get_random_punch_point_fail)
        builder.setCancelText(R.string.course_exit_learning)
        builder.setConfirmText(R.string.course_again_obtain)
        builder.setOnShowListener(object : BaseDialog.OnShowListener {
            override fun onShow(dialog: BaseDialog?) {
                pauseVideo()
            }
        })
        builder.setOnDismissListener(object : BaseDialog.OnDismissListener {
            override fun onDismiss(dialog: BaseDialog?) {
                // The reference is dropped on dismiss, so state 2 no longer treats this dialog as
                // blocking.
                punchPointFailDialogBuilder = null
            }
        })
        builder.setListener(object : OnDialogListener {
            // Cancelling the punch-point dialog leaves the screen; confirming asks for the points
            // again.
            override fun onCancel(dialog: BaseDialog?) {
                finish()
            }

            override fun onConfirm(dialog: BaseDialog?) {
                viewModel?.loadPunchPoints(learningPlanId, courseId, isGxRecord)
            }
        })
        builder.show()
        punchPointFailDialogBuilder = builder
    }

    /**
     * 检查当前进度是否到达打卡点，到达则弹出打卡弹框
     * @param currentSec 当前所在时间
     */
    private fun punchPointsDoubleCheck(currentSec: Long) {
        if (selectedCourse == null) {
            return
        }
        // Checks are skipped while a punch dialog is open or when the player is not playing (state
        // 2), so one point never opens two dialogs.
        if (randomReportDialogBuilder?.isShowing() == true) {
            return
        }
        if (blockPuzzleDialogBuilder?.isShowing() == true) {
            return
        }
        if (findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.currentState != 2) {
            return
        }
        // Only unpunched points of the current courseware are searched, and the first one in list
        // order whose window contains the time is chosen.
        val point = punchPoints?.filter { item ->
            item.coursewareId == selectedCourse!!.coursewareId && !item.hasPunchSuccess
        }?.find { item ->
            currentSec >= item.punchPoint && currentSec <= item.punchPoint + 90
        }
        // currentPunchPoint is overwritten on every check and becomes null when no point is due.
        currentPunchPoint = point
        if (point != null) {
            Logger.d("当前时间：${currentSec} ===== 打卡点：${currentPunchPoint?.punchPoint}")
            showLearnTrace(
                DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis())
                        + "当前时间：${currentSec} ===== 打卡点：${currentPunchPoint?.punchPoint}"
            )
            // Punch type value 2 selects the slider puzzle. Source 0 marks a punch triggered by a
            // punch point, which is the only source that sends a punchNo.
            showPunchDialog(point.punchPoint, point.hasFace, point.punchType?.value == 2, 0)
            val map = LinkedHashMap<String, Any>()
            map["point"] = point.punchPoint
            map["courseId"] = courseId
            map["learningPlanId"] = learningPlanId
            map["coursewareId"] = selectedCourse?.coursewareId ?: ""
            registerSuperProperties(map)
            showLearnTrace("触发打卡:" + obtainAppComponentFromContext().getNavigator().toJson(map))
        }
    }

    override fun initVideoPlayer() {
        super.initVideoPlayer()
        // 播放状态：2 播放中，3 缓冲中，5 暂停，6 播放完成，7 出错
        findViewById<TrainVideoPlayer>(R.id.courseVideo).setGSYStateUiListener { state ->
            Logger.d("状态：$state")
            when (state) {
                // On error every timer and flag is reset, so the next play goes through a fresh
                // start report.
                7 -> {
                    progressTimerDisposable?.dispose()
                    progressTimerDisposable = null
                    retryDisposable?.dispose()
                    retryDisposable = null
                    isBuffering = false
                    isPausedByUser = false
                    isTimerRunning = false
                    isRewinding = false
                    isProgressDragged = false
                    loadingStartTime = 0L
                }
                3 -> {
                    progressTimerDisposable?.dispose()
                    progressTimerDisposable = null
                    retryDisposable?.dispose()
                    retryDisposable = null
                    // Buffering is timed only when the user did not pause. A buffering state after
                    // a user pause leaves loadingStartTime at 0, so it can never count as a stall
                    // timeout.
                    if (!isPausedByUser) {
                        Logger.d("上传进度：loading中")
                        showLearnTrace(
                            DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "学习轨迹：loading中"
                        )
                        isBuffering = true
                        loadingStartTime = System.currentTimeMillis()
                    } else {
                        loadingStartTime = 0L
                    }
                }
                5 -> {
                    progressTimerDisposable?.dispose()
                    progressTimerDisposable = null
                    retryDisposable?.dispose()
                    retryDisposable = null
                    isPausedByUser = true
                    isRewinding = false
                    // A pause is reported only for a running record, outside buffering, and when
                    // no exit or blocking dialog asked for the pause. Otherwise the pause would
                    // close a record the server has already rejected or never opened.
                    if (isTimerRunning && !isBuffering && !isExitRequested) {
                        var seconds =
                            findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.currentPositionWhenPlaying / 1000
                        // currentPositionWhenPlaying can read 0 after a pause, so the last stored
                        // position is reported instead.
                        if (seconds <= 0) {
                            seconds = selectedCourse?.currentDuration?.toInt() ?: 0
                        }
                        val duration = seconds.toLong()
                        updateVideoProgress(duration, 3)
                        selectedCourse?.currentDuration = duration
                        Logger.d("上传进度：播放暂停")
                        showLearnTrace(
                            DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "学习轨迹：播放暂停"
                        )
                    }
                    loadingStartTime = 0L
                    isBuffering = false
                    isTimerRunning = false
                    // Resetting maxProgress means the next start sets a new baseline, and a rewind
                    // cannot target progress from the previous record.
                    maxProgress = 0L
                }
                6 -> {
                    progressTimerDisposable?.dispose()
                    progressTimerDisposable = null
                    retryDisposable?.dispose()
                    retryDisposable = null
                    isBuffering = false
                    isRewinding = false
                    loadingStartTime = 0L
                    Logger.d("上传进度：播放完成")
                    showLearnTrace(DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "学习轨迹：播放完成")
                    // isPlayEnded keeps a repeated state-6 callback from sending a second finish
                    // report. playCourse and a fresh start clear it.
                    if (!isPlayEnded) {
                        updateVideoProgress(selectedCourse?.totalDuration ?: 0L, 4)
                        val fragment = fragments[1]
                        if (fragment is CourseDetailSelectFragment) {
                            fragment.updateCurrentDuration(selectedCourse?.totalDuration ?: 0L)
                        }
                    }
                    isTimerRunning = false
                    isPausedByUser = false
                    isPlayEnded = true
                    maxProgress = 0L
                    selectedCourse?.let {
                        // The courseware is stored as fully played, so the next playCourse for it
                        // starts at 0, because currentDuration >= totalDuration.
                        it.currentDuration = selectedCourse?.totalDuration ?: 0L
                    }
                }
                // Playback is refused while any punch, punch-point, notice or timeout dialog is
                // showing. isExitRequested is set so that the state-5 callback from this pause
                // sends no pause report.
                2 -> {
                    if (randomReportDialogBuilder?.isShowing() != true
                        && blockPuzzleDialogBuilder?.isShowing() != true
                        && punchPointFailDialogBuilder?.isShowing() != true
                        && noticeDialogBuilder?.isShowing() != true
                        && timeoutDialogBuilder?.isShowing() != true
                    ) {
                        // 定时器仍在运行
                        if (progressTimerDisposable != null && !progressTimerDisposable!!.isDisposed) {
                            isTimerRunning = true
                            isBuffering = false
                            isProgressDragged = false
                            isPausedByUser = false
                            isRewinding = false
                            isPlayEnded = false
                            isExitRequested = false
                            loadingStartTime = 0L
                            return@setGSYStateUiListener
                        }
                        val loadingDuration = System.currentTimeMillis() - loadingStartTime
                        // A non-zero loadingStartTime is required because with 0 the difference
                        // would be the whole epoch time and always exceed 3000 ms. Example:
                        // buffering began at 10,000 ms and playback resumed at 14,500 ms, so
                        // loadingDuration is 4,500 ms and this counts as a timeout.
                        val isLoadingTimeout = loadingStartTime != 0L && loadingDuration > 3000 && isBuffering
                        // 加载超过3秒或拖动了进度，回退到已学进度
                        if (!isRewinding && maxProgress > 0L && (isLoadingTimeout || isProgressDragged)) {
                            isBuffering = false
                            isProgressDragged = false
                            isTimerRunning = false
                            isPausedByUser = false
                            isPlayEnded = false
                            isRewinding = true
                            if (isLoadingTimeout) {
                                var seconds =
                                    (findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.currentPositionWhenPlaying / 1000).toLong()
                                // A position that reads 0 falls back to the furthest reported
                                // second, so the rewind never jumps to the start.
                                if (seconds == 0L) {
                                    seconds = maxProgress
                                }
                                if (seconds > 0L) {
                                    // The stall time is passed as spareTime, so the pause report
                                    // leaves the buffering time out of the played duration.
                                    updateVideoProgress(seconds, 3, loadingDuration)
                                    findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.seekTo(1000 * seconds)
                                    selectedCourse?.currentDuration = seconds
                                } else {
                                    findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.seekTo(maxProgress * 1000)
                                    selectedCourse?.currentDuration = maxProgress
                                }
                            } else {
                                findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.seekTo(maxProgress * 1000)
                                selectedCourse?.currentDuration = maxProgress
                            }
                            Logger.d("上传进度：进度回退 " + selectedCourse?.currentDuration)
                            showLearnTrace(
                                DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis())
                                        + "学习轨迹：进度回退-" + selectedCourse?.currentDuration
                            )
                            loadingStartTime = 0L
                            return@setGSYStateUiListener
                        }
                        if (isTimerRunning) {
                            Logger.d("上传进度：只开定时器")
                            showLearnTrace(
                                DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "学习轨迹：只开定时器"
                            )
                            startProgressTimer()
                            isTimerRunning = true
                            isBuffering = false
                            isProgressDragged = false
                            isPausedByUser = false
                            isRewinding = false
                            isPlayEnded = false
                            isExitRequested = false
                        } else {
                            // The start report waits 200 ms. States 3, 5, 6 and 7 dispose
                            // retryDisposable, so a pause, stall, end or error inside that window
                            // cancels the start before it is sent.
                            retryDisposable = Observable
                                .timer(200L, TimeUnit.MILLISECONDS)
                                .compose(RxUtil.rxSchedulerHelper())
                                .trainAutoDispose(this)
                                .subscribe {
                                    // 已播放完的课件从头开始
                                    var timerTime = 0L
                                    val currentDuration = selectedCourse?.currentDuration ?: 0L
                                    // A courseware whose stored position equals its total duration
                                    // is reported as starting from 0. Any other position,
                                    // including a null selection, resumes from currentDuration.
                                    if (selectedCourse == null || currentDuration != selectedCourse!!.totalDuration) {
                                        timerTime = selectedCourse?.currentDuration ?: 0L
                                    }
                                    Logger.d("上传进度：开始播放  " + timerTime + " ，总时长" + selectedCourse?.totalDuration)
                                    showLearnTrace(
                                        DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis())
                                                + "学习轨迹：开始播放-" + timerTime + " ，总时长-" + selectedCourse?.totalDuration
                                    )
                                    updateVideoProgress(timerTime, 1)
                                    // A successful start cycle clears the update-timeout counter,
                                    // so the timeout dialog needs three fresh failures.
                                    timeoutRetryCount = 0
                                    isTimerRunning = true
                                    isBuffering = false
                                    isProgressDragged = false
                                    isPausedByUser = false
                                    isRewinding = false
                                    isPlayEnded = false
                                    isExitRequested = false
                                }
                        }
                        loadingStartTime = 0L
                        return@setGSYStateUiListener
                    }
                    // 有弹框显示时不允许播放
                    isExitRequested = true
                    pauseVideo()
                }
            }
        }

        findViewById<TrainVideoPlayer>(R.id.courseVideo).setOnVideoRetryListener(object :
            TrainVideoPlayer.VideoRetryListener {
            override fun onRetry() {
                // A player retry reloads the server position and restarts through playCourse.
                refreshCoursewareProgress()
            }
        })

        findViewById<TrainVideoPlayer>(R.id.courseVideo).let {
            it.setIsTouchWiget(false) // 禁用手势
            it.setRotateViewAuto(false) // 禁用自动旋转
            it.setLockLand(false)
            it.setShowFullAnimation(false) // 禁用全屏动画
            it.setNeedLockFull(false) // 禁用锁屏操作
            it.setAutoFullWithSize(false)
            it.setShowPauseCover(true)
            it.setVideoAllCallBack(this)
            val bottomProgressDrawable = ContextCompat.getDrawable(this, R.drawable.course_bottom_seek_progress)
            it.setBottomProgressBarDrawable(bottomProgressDrawable)
            // The switch view is captured on its first click, so earlier visibility updates
            // through audioSwitchView have no effect.
            it.setOnSwitchAudioVideoListener(View.OnClickListener { view ->
                val course = selectedCourse ?: return@OnClickListener
                audioSwitchView = view
                view.visibility = View.GONE
                course.isPlayAudio = !course.isPlayAudio
                view.isSelected = !course.isPlayAudio
                //选择播放音频
                if (course.isPlayAudio) {
                    //没有音频时提示用户
                    if (TextUtils.isEmpty(selectedCourse?.audioUrl)) {
                        fragments[1].let { sub ->
                            if (sub is CourseDetailSelectFragment) {
                                sub.loadAudio()
                            }
                        }
                    } else {
                        pauseVideo()
                        playCourse(course)
                    }
                } else {//播放视频
                    pauseVideo()
                    playCourse(course)
                }
            })

            it.setOnVideoOperationChangeListener(object : TrainVideoPlayer.VideoOperationChangeListener {
                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                // With fast-forward allowed a drag is accepted, and isRewinding stops the next
                // state 2 from rewinding. Without it, the drag is marked so the next state 2
                // rewinds to maxProgress.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    if (getCourseDetail()?.fastForward == true) {
                        isRewinding = true
                    } else {
                        // 标记用户主动拖动
                        isProgressDragged = true
                    }
                    Logger.d("上传进度：拖拽$isTimerRunning")
                    showLearnTrace(
                        DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_SECOND, System.currentTimeMillis()) + "学习轨迹：拖拽" + isTimerRunning
                    )
                    // A running record is closed with a pause report at the position after the
                    // drag, so the next state 2 starts a new one.
                    if (isTimerRunning) {
                        var seconds =
                            findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.currentPositionWhenPlaying / 1000
                        if (seconds <= 0) {
                            seconds = selectedCourse?.currentDuration?.toInt() ?: 0
                        }
                        updateVideoProgress(seconds.toLong(), 3)
                        isTimerRunning = false
                    }
                    val newProgressPercent = seekBar.progress
                    val seekTimePos =
                        newProgressPercent * findViewById<TrainVideoPlayer>(R.id.courseVideo).currentPlayer.duration / 100 / 1000
                    selectedCourse?.currentDuration = seekTimePos.toLong()
                }

            })
        }
    }

    override fun showDocument(courseSelectBean: CourseSelectBean) {
        findViewById<TrainVideoPlayer>(R.id.courseVideo).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.courseClDetail).visibility = View.VISIBLE
        audioSwitchView?.visibility = View.GONE
        selectedCourse = courseSelectBean
        findViewById<TextView>(R.id.courseTvTitleDetail).text = courseSelectBean.coursewareName
        courseSelectBean.getDownloadUrl()
        courseSelectBean.getFileName()
        courseSelectBean.getFileType()
        imageAdapter.setList(courseSelectBean.previewImages)
        findViewById<ViewPager2>(R.id.courseVpDetail).setCurrentItem(0, false)
        val previewImages = courseSelectBean.previewImages
        // A document with preview images counts as fully read (100) when opened by a recorded
        // learner. Without a record the start button shows; with a record but no images only the
        // abnormal hint shows.
        if (previewImages != null && previewImages.size != 0 && studyRecorded) {
            findViewById<FrameLayout>(R.id.courseFlAbnormalHint).visibility = View.GONE
            findViewById<ShadowLayout>(R.id.courseFlNotRecordBtn).visibility = View.GONE
            findViewById<TextView>(R.id.courseTvAbnormalHint).setText(R.string.course_start_learn_hint)
            findViewById<TextView>(R.id.courseTvPageDetail).text = "1/" + courseSelectBean.previewImages.size
            courseSelectBean.coursewarePercentage = 100
            updateDocumentProgress(100)
        } else if (!studyRecorded) {
            findViewById<FrameLayout>(R.id.courseFlAbnormalHint).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.courseFlNotRecordBtn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.courseTvAbnormalHint).setText(R.string.course_start_learn_accessory_hint)
        } else {
            findViewById<FrameLayout>(R.id.courseFlAbnormalHint).visibility = View.VISIBLE
            findViewById<ShadowLayout>(R.id.courseFlNotRecordBtn).visibility = View.GONE
            findViewById<TextView>(R.id.courseTvAbnormalHint).setText(R.string.course_start_learn_accessory_abnormal_hint)
        }
    }

    override fun initObservers() {}

    override fun onProgressChanged(position: Long, duration: Long) {}

    override fun onRightClick(view: View?) {}


    /**
     * Ignores the response.
     */
    object NoOpResultObserver : ResultObserver<Resource<BaseResp<Any>>> {
        /**
         * A null resource is accepted and ignored, the same as any other result.
         */
        override fun onChanged(it: Resource<BaseResp<Any>>?) {
        }

    }

    object DocAdapterFactory : Function0<CourseImageAdapter> {
        /**
         * Every call returns a new adapter with image display turned on, so callers never share an
         * adapter instance.
         */
        override fun invoke(): CourseImageAdapter {
            return CourseImageAdapter().apply { showImage = true }
        }

    }

    /**
     * What the socket notices (WebSocketTopicObserver and the dialog listeners here) reach of the
     * screen.
     */
    companion object {
        @JvmStatic
        fun isGxRecord(activity: CourseDetailListActivity) = activity.isGxRecord

        @JvmStatic
        fun showRandomPunchDialog(activity: CourseDetailListActivity, punchPoint: Int, isFaceRecognition: Boolean, isBlockPuzzle: Boolean, punchSource: Int) =
            activity.showPunchDialog(punchPoint, isFaceRecognition, isBlockPuzzle, punchSource)

        @JvmStatic
        fun getAbnormalDialogBuilder(activity: CourseDetailListActivity) = activity.warningDialogBuilder

        @JvmStatic
        fun setAbnormalDialogBuilder(activity: CourseDetailListActivity, builder: MessageDialog.Builder?) {
            activity.warningDialogBuilder = builder
        }

        @JvmStatic
        fun getForceExitDialogBuilder(activity: CourseDetailListActivity) = activity.forceExitDialogBuilder

        @JvmStatic
        fun setForceExitDialogBuilder(activity: CourseDetailListActivity, builder: MessageDialog.Builder?) {
            activity.forceExitDialogBuilder = builder
        }

        @JvmStatic
        fun getNoticeDialogBuilder(activity: CourseDetailListActivity) = activity.noticeDialogBuilder

        @JvmStatic
        fun setNoticeDialogBuilder(activity: CourseDetailListActivity, builder: MessageDialog.Builder?) {
            activity.noticeDialogBuilder = builder
        }

        @JvmStatic
        fun setWebSocket(activity: CourseDetailListActivity, webSocket: WebSocket) {
            activity.webSocket = webSocket
        }

        @JvmStatic
        fun setExitRequested(activity: CourseDetailListActivity, exitRequested: Boolean) {
            activity.isExitRequested = exitRequested
        }

        @JvmStatic
        fun restartCurrentPage(activity: CourseDetailListActivity) = activity.restartActivity()

        @JvmStatic
        fun requestLearningPlan(activity: CourseDetailListActivity) = activity.joinLearningPlan()
    }

    class RestartOnConfirm(
        private val handler: WebSocketTopicObserver<*>,
        bean: WebSocketDataBean?
    ) :
        DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            restartCurrentPage(handler.activity)
        }
    }

    class ExitOnConfirm(
        private val handler: WebSocketTopicObserver<*>,
        bean: WebSocketDataBean?
    ) :
        DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            handler.activity.finish()
        }
    }

    class ExitRequestedOnConfirm(
        private val handler: WebSocketTopicObserver<*>,
        bean: WebSocketDataBean?
    ) : BaseDialog.OnDismissListener {
        override fun onDismiss(dialog: BaseDialog) {
            // The exit flag is set before the loading indicator is shown, so the flag is already
            // true while loading is visible.
            setExitRequested(handler.activity, true)
            handler.activity.showLoading()
        }
    }

    class ClearAbnormalBuilderOnCancel(
        private val handler: WebSocketTopicObserver<*>,
        bean: WebSocketDataBean?
    ) : BaseDialog.OnCancelListener {
        /**
         * Cancelling clears the stored abnormal-state dialog builder, so the next abnormal event
         * has to build a new one.
         */
        override fun onCancel(dialog: BaseDialog) {
            setAbnormalDialogBuilder(handler.activity, null)
        }
    }

    class NavigateToMainOnConfirm(
        private val handler: WebSocketTopicObserver<*>,
        bean: WebSocketDataBean?
    ) : DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            // Opens the main route with FLAG_ACTIVITY_NEW_TASK. This activity is not finished
            // here, so it stays in the back stack.
            ARouter.getInstance().build("/app/main").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation(handler.activity)
        }
    }

    /**
     * Each button does something different: confirm closes the activity, while cancel only hides
     * the loading indicator and keeps the activity open.
     */
    class LoadingDialogListener(
        private val handler: WebSocketTopicObserver<*>,
        bean: WebSocketDataBean?
    ) : DialogButtonListener {
        override fun onConfirm(dialog: BaseDialog?) {
            handler.activity.finish()
        }

        override fun onCancel(dialog: BaseDialog?) {
            handler.activity.dismissLoading()
        }

    }

    class ShowLoadingOnConfirmG(
        private val handler: WebSocketTopicObserver<*>,
        bean: WebSocketDataBean?
    ) :
        BaseDialog.OnDismissListener {
        override fun onDismiss(dialog: BaseDialog) {
            handler.activity.showLoading()
        }

    }

    class ShowLoadingOnConfirmH(
        private val handler: WebSocketTopicObserver<*>,
        bean: WebSocketDataBean?
    ) :
        BaseDialog.OnDismissListener {
        override fun onDismiss(dialog: BaseDialog) {
            handler.activity.showLoading()
        }

    }

    class ShowLoadingOnConfirmE(
        private val handler: WebSocketTopicObserver<*>,
        bean: WebSocketDataBean?
    ) :
        BaseDialog.OnDismissListener {
        override fun onDismiss(dialog: BaseDialog) {
            handler.activity.showLoading()
        }

    }

    class ShowLoadingOnConfirmJ(
        private val handler: WebSocketTopicObserver<*>,
        bean: WebSocketDataBean?
    ) :
        BaseDialog.OnDismissListener {
        override fun onDismiss(dialog: BaseDialog) {
            handler.activity.showLoading()
        }

    }
}
