/*
 * Shows the intro tab of a course detail screen. It reads the course id, type, tab source and
 * learning plan id from its arguments, asks the view model for the detail on every resume, and
 * binds the title, start time, hours, view count, progress and rich-text description. A course
 * type of 3 is loaded with loadCourseDetail, and any other type with loadExCourseDetail. An
 * attached activity that implements CourseDetailHost receives the first loaded detail and decides
 * whether the study fields show real values or zeros. API error 149 opens a dialog that closes the
 * activity, and other API errors show a toast.
 */
package com.dravivex.train.mcourse.mvvm.ui.detail

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dravivex.train.CourseDetailHost
import com.dravivex.train.DateTimeUtil
import com.dravivex.train.DensityUtils
import com.dravivex.train.DialogButtonListener
import com.dravivex.train.FragmentComponent
import com.dravivex.train.AppComponent
import com.zzhoujay.richtext.RichText
import com.dravivex.train.Resource
import com.dravivex.train.ResultObserver
import com.dravivex.train.basesdk.base.BaseTrainMvvmFragment
import com.dravivex.train.basesdk.http.exception.ApiException
import com.dravivex.train.commonview.dialog.MessageDialog
import com.dravivex.train.commonview.dialog.base.BaseDialog
import com.dravivex.train.mcourse.R
import com.dravivex.train.mcourse.mvvm.model.CourseDetailTabViewModel
import com.dravivex.train.mcourse.mvvm.model.entity.CourseDetailBean

/**
 * 课程详情页 - 简介
 */

class CourseDetailIntroFragment : BaseTrainMvvmFragment<CourseDetailTabViewModel>() {
    override fun getLayoutId(): Int = R.layout.course_fragment_course_detail_intro

    /**
     * Stores the four values in the arguments under the same keys that initView reads back, so the
     * keys must stay in sync.
     */
    companion object Factory {
        fun newInstance(
            courseId: String,
            courseType: Int,
            tabSource: Int,
            learningPlanId: String
        ): Fragment {
            val fragment = CourseDetailIntroFragment()
            val bundle = Bundle()
            bundle.putString("courseId", courseId)
            bundle.putInt("courseType", courseType)
            bundle.putInt("tabSource", tabSource)
            bundle.putString("learningPlanId", learningPlanId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var courseId = ""
    private var courseType = 0
    private var tabSource = 0
    private var learningPlanId = ""
    /**
     * Stays null until the first successful result. It decides whether the loading view is shown
     * and whether the host is notified.
     */
    private var courseDetail: CourseDetailBean? = null
    /**
     * Set only in onAttach, and only when the context implements CourseDetailHost. While it is
     * null, each isStudyRecorded() == true check is false, so the study fields fall back to zeros.
     */
    private var courseCallback: CourseDetailHost? = null

    override fun injectComponent(appComponent: AppComponent) {
        FragmentComponent.builder().appComponent(appComponent).build()
            .injectDetailIntroFragment(this)
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // Missing arguments leave the defaults: empty strings and 0. A courseType of 0 then goes
        // to loadExCourseDetail.
        arguments?.apply {
            courseId = getString("courseId") ?: ""
            courseType = getInt("courseType",0)
            tabSource = getInt("tabSource",0)
            learningPlanId = getString("learningPlanId") ?: ""
        }
    }

    override fun initData(savedInstanceState: Bundle?) {}

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to the screen refreshes progress. Each run attaches a
        // new observer to the source that the view model returns.
        loadData()
    }

    private fun loadData() {
        if(courseType == 3){
            viewModel!!.loadCourseDetail(courseId,courseType,tabSource,learningPlanId).observe(this,createDataObserver())
        }else{
            viewModel!!.loadExCourseDetail(courseId,courseType,tabSource,learningPlanId).observe(this,createDataObserver())
        }

    }

    private fun createDataObserver(): ResultObserver<Resource<CourseDetailBean>> {
        return object : ResultObserver<Resource<CourseDetailBean>> {
            override fun onChanged(res: Resource<CourseDetailBean>) {
                // The loading view appears only before the first detail arrives. Later reloads
                // update the fields without it.
                if (res.isLoading) {
                    if (courseDetail == null)
                        showLoading(false)
                }
                if (res.isSuccess) {
                    // Null data skips binding, but the loading view is still hidden below.
                    res.dataOrDefault(null)?.apply {
                        // The host is notified only on the first success. Because the check runs
                        // before courseDetail is assigned, swapping the two lines would stop the
                        // host from ever being told.
                        if (courseDetail == null)
                            courseCallback?.setCourseDetail(this)
                        courseDetail = this
                        bindDetail(this)
                    }
                    hideLoading()
                }
                if (res.isError) {
                    val error = res.error
                    // Errors that are not ApiException show nothing and only hide the loading
                    // view.
                    if (error is ApiException) {
                        if (error.code == 149) {
                            //课程找不到了
                            MessageDialog.Builder(requireActivity()).setMessage(
                                "哎哟！课程已被移走了，换一个看看吧~"
                            )
                                .setCancelText("")
                                .setConfirmText(R.string.sdk_i_know)
                                .setListener(object : DialogButtonListener {
                                    // Confirming closes the whole activity, not just this tab. The
                                    // cancel text is set empty.
                                    override fun onConfirm(dialog: BaseDialog?) {
                                        requireActivity().finish()
                                    }

                                })
                                .show()
                        } else {
                            showToast(error.displayMessage)
                        }
                    }
                    hideLoading()
                }
            }

        }
    }

    private fun bindDetail(detailBean: CourseDetailBean) {
        requireView().findViewById<TextView>(R.id.courseIntroTvTitle).text =
            detailBean.trainCourseName
        // When study is recorded, this shows the formatted learnStartDate. Otherwise it shows only
        // the label followed by a colon.
        requireView().findViewById<TextView>(R.id.courseIntroTvTime).text =
            if (courseCallback?.isStudyRecorded() == true) {
                getString(
                    R.string.course_start_learn_time,
                    DateTimeUtil.formatTime(
                        DateTimeUtil.DATE_TIME_MINUTE_ALT,
                        detailBean.learnStartDate
                    )
                )
            } else {
                "${getString(R.string.course_start_learn)}:"
            }

        // A null classHour counts as 0 and is printed with one decimal, e.g. null gives "0.0" and
        // 2 gives "2.0".
        requireView().findViewById<TextView>(R.id.courseIntroTvHours).text = getString(
            R.string.view_total_class_num,
            String.format("%.1f", detailBean.classHour ?: 0F)
        )


        // The real studyNum appears only when study is recorded; otherwise the count is 0.
        requireView().findViewById<TextView>(R.id.courseIntroTvRed).text =
            if (courseCallback?.isStudyRecorded() == true) {
                requireActivity().getString(R.string.course_watch_num, detailBean.studyNum)
            } else {
                requireActivity().getString(R.string.course_watch_num, 0)
            }



        // The progress text is the label at 12sp, then the number at 17sp in bold, then a plain
        // "%". For example, percentage 45 gives label + "45" + "%", while a null percentage or
        // unrecorded study gives "0%".
        val sizeHave = SpannableString(getString(R.string.course_detail_have_learn))
        sizeHave.setSpan(
            AbsoluteSizeSpan(DensityUtils.sp2px(12)),
            0,
            sizeHave.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val builder = SpannableStringBuilder()
        builder.append(sizeHave)
        val scheduleNum =
            if (courseCallback?.isStudyRecorded() == true) {
                (detailBean.percentage ?: 0).toString()
            } else {
                0.toString()
            }
        val percentageText = SpannableString(scheduleNum)
        percentageText.setSpan(
            AbsoluteSizeSpan(DensityUtils.sp2px(17)),
            0,
            percentageText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        percentageText.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            percentageText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        builder.append(percentageText)
        builder.append("%")
        requireView().findViewById<TextView>(R.id.courseIntroTvSchedule).text = builder

        requireView().findViewById<TextView>(R.id.courseTvTitleCommon).text =
            requireActivity().getString(R.string.course_detail_classes_intro_second)

        // An empty or null desc shows the empty-state view with its "no introduction" hint.
        // Otherwise that view is hidden and desc is rendered as rich text into courseTvRichText.
        if (TextUtils.isEmpty(detailBean.desc)) {
            requireView().findViewById<View>(R.id.courseIntroduceEmp).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.courseIntroduceEmp)
                .findViewById<TextView>(R.id.tvNoDataHint)
                .setText(R.string.course_not_introduce)
        } else {
            requireView().findViewById<View>(R.id.courseIntroduceEmp).visibility = View.GONE
            RichText.from(detailBean.desc).setSizeRange(
                Int.MAX_VALUE, Int.MIN_VALUE
            ).into(requireView().findViewById(R.id.courseTvRichText))
        }
    }

    override fun autoTrackPage(): Boolean {
        return false
    }

    /**
     * Only a host that implements CourseDetailHost is kept. Any other context leaves
     * courseCallback null.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CourseDetailHost) {
            courseCallback = context
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
