/*
 * Registered with ARouter under its path so other modules can get the course list fragment through
 * ICourseListFragmentService; each getFragment call builds a new CourseRecommendedFragment, and
 * init does nothing.
 */
package com.dravivex.train

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.commonservice.course.ICourseListFragmentService
import com.dravivex.train.mcourse.mvvm.ui.course.CourseRecommendedFragment

@Route(path = "/course/CourseListFragmentServiceImpl")
class CourseListFragmentServiceImpl : ICourseListFragmentService {
    override fun getFragment(): Fragment = CourseRecommendedFragment()

    override fun init(context: Context?) {
    }
}
