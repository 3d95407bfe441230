/*
 * Shows the sign-in and sign-out screen for the courses of one training plan, whose id comes from
 * the "trainPlanId" intent extra. initState registers an observer on the view model's clock-in
 * live data and then asks for the course list. Each successful result replaces courses and keeps
 * or picks selectedCourse, then refreshClockInViews redraws the header texts, status rings and
 * bottom button from that one course and the current time. The bottom button sends clockIn for
 * selectedCourse, and the arrow opens a picker whose choice also goes through refreshClockInViews.
 * API errors 145 and 146 turn the content area into an empty page; other errors are toasted.
 */
package com.dravivex.train.mcourse.mvvm.ui.clock

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.AppComponent
import androidx.core.content.ContextCompat
import com.dravivex.train.DaggerClockInComponent
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.DensityUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.dravivex.train.PageLayouts
import com.dravivex.train.ResultObserver
import com.dravivex.train.basesdk.base.BaseTrainMvvmActivity
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.clock.ClockInViewModel
import com.dravivex.train.mcourse.mvvm.model.entity.SceneClockInInfoBean
import com.hjq.toast.ToastUtils

import kotlin.math.abs

/**
 * 课程模块的签到页面
 *
 * 顶部显示课程名称及签到、签退时间，存在多门课程时可点击右侧箭头切换课程
 */
@Route(path = "/course/ClockInActivity")
class ClockInActivity : BaseTrainMvvmActivity<ClockInViewModel>() {

    /**
     * Created on first use, which happens only in the 145/146 error branch of initState; it wraps
     * courseClContent so the empty-page text, image and state can be set on it.
     */
    private val pageControlManager: PageLayouts by lazy { PageLayouts.create().apply { wrap(findViewById<ConstraintLayout>(R.id.courseClContent)) } }
    /**
     * A missing extra becomes an empty string, and that value is still passed to
     * loadSceneClockInInfo and clockIn.
     */
    val trainPlanId: String by lazy { intent.getStringExtra("trainPlanId") ?: "" }  // 培训计划id
    /**
     * Cleared and refilled on each successful load. The picker reports positions into this list,
     * so it must stay in the same order as the list handed to setPicker.
     */
    private val courses: MutableList<SceneClockInInfoBean> by lazy { mutableListOf() }
    /**
     * Null until a successful load picks a course; while null, the bottom button's click does
     * nothing and refreshClockInViews leaves the course texts untouched.
     */
    private var selectedCourse: SceneClockInInfoBean? = null
    private val coursePicker: OptionsPickerView<SceneClockInInfoBean> by lazy {
        // option1 is a position in courses, because the arrow handler passes this same list to
        // setPicker just before show.
        OptionsPickerBuilder(this, OnOptionsSelectListener { option1, _, _, _ ->
            selectedCourse = courses[option1]
            refreshClockInViews()
        }).apply {
            setDividerColor(ContextCompat.getColor(this@ClockInActivity,R.color.cBBBEC4))
            setTextColorCenter(Color.BLACK)
            setSubmitText(getString(R.string.sdk_ok))
            setCancelText(getString(R.string.sdk_cancel))
            setCancelColor(ContextCompat.getColor(this@ClockInActivity,R.color.c80848F))
            setSubmitColor(ContextCompat.getColor(this@ClockInActivity,R.color.c0BB27A))
            setContentTextSize(20)
        }.build()
    }

    override fun getLayoutId(): Int {
        return R.layout.course_activity_clock_in
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Starts in the sign-in look before any data arrives. The button is not disabled here, but
        // clicks are ignored until selectedCourse is set.
        findViewById<AppCompatButton>(R.id.courseBtnClockIn).setText(R.string.course_clock_in)
        findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in_disable)
        initListener()
    }

    private fun initListener() {
        findViewById<AppCompatButton>(R.id.courseBtnClockIn).setOnClickListener {
            if (selectedCourse == null) return@setOnClickListener
            // The last argument is "2" when the sign-in status value is 1 or 3 and "1" otherwise.
            // Statuses 1 and 3 are the ones refreshClockInViews draws as already signed in (normal
            // and late). For example, status 3 sends "2", while status 2 or a null status sends
            // "1".
            viewModel?.clockIn(trainPlanId, selectedCourse?.id + "", if (selectedCourse?.inSignedStatusEnum?.value == 1) "2" else if( selectedCourse?.inSignedStatusEnum?.value == 3 ) "2" else "1")
        }

        findViewById<AppCompatImageView>(R.id.courseIvRightDownArrow).setOnClickListener {
            // Yields null when nothing is selected and -1 when the selected id is no longer in the
            // list; both cases open the picker at position 0. For example, if the selected id
            // matches the third course, the index is 2.
            val index = selectedCourse?.let {
                courses.indexOfFirst { it.id == selectedCourse!!.id }
            }
            coursePicker.setSelectOptions(if (index != null && index != -1) index else 0)
            coursePicker.setPicker(courses)
            coursePicker.show()
        }
    }

    override fun initState(savedInstanceState: Bundle?) {
        viewModel?.apply {
            // The three checks below are separate ifs, so each result is tested for success, error
            // and loading in turn.
            getClockInLiveData().observe(this@ClockInActivity, ResultObserver {
                if (it.isSuccess()) {
                    // Null data only dismisses the loading view; courses, the selection and the
                    // screen stay as they were.
                    val data: List<SceneClockInInfoBean>? = it.dataOrDefault(null)
                    dismissLoading()
                    data?.let {
                        courses.clear()
                        courses.addAll(it)

                        // After a reload, the same course is kept by id. If that id is gone, the
                        // selection becomes null, and refreshClockInViews then only resets the
                        // button and arrow.
                        if(selectedCourse != null){
                            selectedCourse = courses.firstOrNull(){it.id == selectedCourse!!.id}
                        } else {
                            // Picks the course whose start time is nearest to now, in either
                            // direction. For example, at 10:00 a course starting at 9:00 is 60
                            // minutes away and one at 10:30 is 30 minutes away, so the 10:30
                            // course wins. A null start time counts as a distance of 0 and so
                            // wins. On ties, minByOrNull keeps the first in list order, and an
                            // empty list leaves the selection null.
                            val currentTime = System.currentTimeMillis()
                            val closestId = courses
                                .map { it.id to abs((it.courseStartTime ?: currentTime) - currentTime) }
                                .minByOrNull { it.second }
                                ?.first

                            // 选中开始时间距当前时间最近的课程
                            if (closestId != null) {
                                // find returns the first match, so when ids are duplicated, the
                                // earliest course with that id is selected.
                                selectedCourse = courses.find { it.id == closestId }
                            }

                        }
                        refreshClockInViews()
                    }
                }
                if (it.isError()) {
                    val msg = it.error
                    dismissLoading()
                    // For ApiException codes 145 and 146, the server message goes onto the empty
                    // page and the toast text is an empty string. Other ApiExceptions toast their
                    // displayMessage. Any other error toasts its message; appending "" makes that
                    // a String even when the message is null.
                    val errorMsg = when {
                        msg is ApiException -> {
                            if(msg.code != 146 && msg.code != 145 ){
                                msg.displayMessage
                            } else {
                                pageControlManager.setText(R.id.tvNoDataHint, msg.displayMessage)
                                pageControlManager.setImageResource(R.id.ivNoDataImg,R.drawable.view_ic_empty_train)
                                pageControlManager.showEmpty()
                                ""
                            }
                        }
                        else -> msg.message + ""
                    }
                    ToastUtils.show(errorMsg)
                }
                if (it.isLoading()) {
                    showDefaultLoading(false)
                }
            })
        }
        // Starts the load whose results reach the observer registered just above.
        viewModel?.loadSceneClockInInfo(trainPlanId)
    }

    /**
     * 设置底部签到按钮
     */
    private fun refreshClockInViews() {
        // Each redraw first puts the button back to sign-in text, enabled, with the disable
        // background. The status and time checks below then override only what they need.
        findViewById<AppCompatButton>(R.id.courseBtnClockIn).setText(R.string.course_clock_in)
        findViewById<AppCompatButton>(R.id.courseBtnClockIn).isEnabled = true
        findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in_disable)
        //如果有不止一项，则需要显示右箭头
        if (courses.size > 1) {
            findViewById<AppCompatImageView>(R.id.courseIvRightDownArrow).visibility = View.VISIBLE
        } else {
            findViewById<AppCompatImageView>(R.id.courseIvRightDownArrow).visibility = View.GONE
        }
        selectedCourse?.let {
            findViewById<AppCompatTextView>(R.id.courseTvCourseName).text = it.courseName
            // The first part is either the signed-in time or the plain sign-in label. It is
            // followed by the start time as a gray subtitle; a missing start time shows the
            // current time instead.
            findViewById<AppCompatTextView>(R.id.courseTvClockIn).text = buildSpannedText(
                if(it.signInTime != null) getString(R.string.course_clock_in_time, DateTimeUtil.formatTime(DateTimeUtil.TIME_MINUTE, it.signInTime!!))
                else getString(R.string.course_clock_in) ,
                getString(R.string.course_start_clock_in_hint,DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_MINUTE, it.courseStartTime ?: System.currentTimeMillis())),
            )
            findViewById<AppCompatTextView>(R.id.courseTvClockOut).text = buildSpannedText(
                if(it.signOffTime != null && it.signOffTime!! > 0) getString(R.string.course_clock_out_time, DateTimeUtil.formatTime(DateTimeUtil.TIME_MINUTE, it.signOffTime!!))
                else getString(R.string.course_clock_out) ,
                getString(R.string.course_start_clock_out_hint,DateTimeUtil.formatTime(DateTimeUtil.DATE_TIME_MINUTE, it.courseEndTime ?: System.currentTimeMillis())),
            )

            // Status 1 shows a green ring and an enabled "already signed in" label, and status 3
            // shows a green ring and a disabled "late" label; neither changes the button. Status 2
            // and any other value, including null, show a gray ring and set the button from the
            // sign-in time window.
            when(it.inSignedStatusEnum?.value) {
                1 -> {
                    findViewById<AppCompatTextView>(R.id.courseTvClockIn).setCompoundDrawables(getDrawable(R.drawable.course_shape_clock_in_ring_green)?.apply{ setBounds(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10)) }, null, null, null)
                    findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockIn).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockIn).isEnabled = true
                    findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockIn).setText(R.string.course_clock_already_in_signed)
                }
                2 -> {
                    showClockInState(it)
                }
                3 -> {
                    findViewById<AppCompatTextView>(R.id.courseTvClockIn).setCompoundDrawables(getDrawable(R.drawable.course_shape_clock_in_ring_green)?.apply{ setBounds(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10)) }, null, null, null)
                    findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockIn).visibility = View.VISIBLE
                    findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockIn).isEnabled = false
                    findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockIn).setText(R.string.course_clock_already_late_signed)
                }
                else -> {
                    showClockInState(it)
                }
            }

            // When sign-out is enabled, its line is shown. Status 1 (green, enabled label) and
            // status 3 (green, disabled "left early" label) also set the button background; other
            // values only show a gray ring.
            if(it.openOutSigned) {
                findViewById<AppCompatTextView>(R.id.courseTvClockOut).visibility = View.VISIBLE
                when(it.outSignedStatusEnum?.value) {
                    1 -> {
                        findViewById<AppCompatTextView>(R.id.courseTvClockOut).setCompoundDrawables(getDrawable(R.drawable.course_shape_clock_in_ring_green)?.apply{ setBounds(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10)) }, null, null, null)
                        findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockOut).visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockOut).isEnabled = true
                        findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockOut).setText(R.string.course_clock_already_out_signed)
                        findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in)
                    }
                    2 -> {
                        showClockOutNotStarted()
                    }
                    3 -> {
                        findViewById<AppCompatTextView>(R.id.courseTvClockOut).setCompoundDrawables(getDrawable(R.drawable.course_shape_clock_in_ring_green)?.apply{ setBounds(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10)) }, null, null, null)
                        findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockOut).visibility = View.VISIBLE
                        findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockOut).isEnabled = false
                        findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockOut).setText(R.string.course_clock_already_leave_early_signed)
                        findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in_disable_two)
                    }
                    else -> {
                        showClockOutNotStarted()
                    }
                }
                
                // This runs after the status branches, so for a signed course it replaces their
                // button background and changes the button text to sign-out.
                if(it.signed) {
                    //如果已经签到了，需要判断是否进入签退等待时间段
                    val currentTime = DateTimeUtil.minuteDiff(System.currentTimeMillis(), it.courseEndTime ?: System.currentTimeMillis())
                    if (currentTime < 0) {
                        if (abs(currentTime) > it.outSignedStartTime) {
                            findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in_disable_two)
                        } else {
                            findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in)
                        }
                    } else {
                        if (currentTime > it.outSignedEndTime) {
                            findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in_disable)
                            findViewById<AppCompatButton>(R.id.courseBtnClockIn).isEnabled = false
                        } else {
                            findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in)
                        }
                    }

                    findViewById<AppCompatButton>(R.id.courseBtnClockIn).setText(R.string.course_clock_out_two)
                }
            } else {
                findViewById<AppCompatTextView>(R.id.courseTvClockOut).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockOut).visibility = View.GONE
                // With sign-out turned off, a course that is already signed in has nothing left to
                // do, so the button is disabled.
                if(it.signed){
                    findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in_disable)
                    findViewById<AppCompatButton>(R.id.courseBtnClockIn).isEnabled = false
                }
            }
        }
    }

    /**
     * Only marks the sign-out line as pending; the button is left as the caller set it.
     */
    private fun showClockOutNotStarted() {
        findViewById<AppCompatTextView>(R.id.courseTvClockOut).setCompoundDrawables(getDrawable(R.drawable.course_shape_clock_in_ring_gray)?.apply{ setBounds(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10)) }, null, null, null)
        findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockOut).visibility = View.GONE
    }

    /**
     * Shows a gray sign-in ring and hides the signed-in label, then sets the button from the
     * minute difference between now and the course start. A negative value larger in size than
     * inSignedStartTime disables the button. A negative value within that range, or a non-negative
     * value up to inSignedEndTime, gets the active background. Beyond that, the button is disabled
     * only when the difference to the course end exceeds outSignedEndTime; otherwise it stays
     * enabled with disable_two. For example, with inSignedStartTime 30 and inSignedEndTime 10, -45
     * disables the button, while -20 and 5 both get the active background.
     */
    private fun showClockInState(it: SceneClockInInfoBean) {
        findViewById<AppCompatTextView>(R.id.courseTvClockIn).setCompoundDrawables(getDrawable(R.drawable.course_shape_clock_in_ring_gray)?.apply{ setBounds(0, 0, DensityUtils.dp2px(10), DensityUtils.dp2px(10)) }, null, null, null)
        findViewById<AppCompatTextView>(R.id.courseTvAlreadyClockIn).visibility = View.GONE
        //如果未签到，则需要判断是否属于签到等待时间段
        //courseStartTime的前inSignedStartTime分钟
        val currentTime = DateTimeUtil.minuteDiff(System.currentTimeMillis(), it.courseStartTime ?: System.currentTimeMillis())
        if (currentTime < 0) {
            if (abs(currentTime) > it.inSignedStartTime) {
                findViewById<AppCompatButton>(R.id.courseBtnClockIn).isEnabled = false
                findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in_disable)
            } else {
                findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in)
            }
        } else {
            if (currentTime <= it.inSignedEndTime) {
                findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in)
            } else if (DateTimeUtil.minuteDiff(System.currentTimeMillis(), it.courseEndTime ?: System.currentTimeMillis()) > it.outSignedEndTime) {
                findViewById<AppCompatButton>(R.id.courseBtnClockIn).isEnabled = false
                findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in_disable)
            } else {
                findViewById<AppCompatButton>(R.id.courseBtnClockIn).setBackgroundResource(R.drawable.course_icon_clock_in_disable_two)
            }
        }
    }

    /**
     * Appends the subtitle right after the content, colored c888888, with no separator added, so
     * any line break has to come from the string resources. An empty subtitle returns the content
     * alone.
     */
    private fun buildSpannedText(content: String, subtitle: String): SpannableStringBuilder {
        val spannedString = SpannableStringBuilder(content)
        if(!TextUtils.isEmpty(subtitle)) {
            val subspannedString = SpannableString(subtitle).also {
                it.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.c888888)), 0, it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            spannedString.append(subspannedString)
        }

        return spannedString
    }

    override fun getTitleId(): Int {
        return R.id.courseTitle
    }

    /**
     * Builds the generated Dagger component from the app-wide component and injects this activity
     * with it.
     */
    override fun injectComponent(appComponent: AppComponent) {
        DaggerClockInComponent.builder()
            .apply { appComponent(appComponent) }
            .build()
            .injectClockInActivity(this)
    }

}
