package com.dravivex.train

import android.content.Context
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dravivex.train.commonservice.course.ICourseListFragmentService
import com.dravivex.train.mcourse.mvvm.ui.learn.LearnFragment

/**
 * ARouter resolves this service by path for the main screen's learn tab. Each getFragment call
 * builds a new LearnFragment.
 */
@Route(path = "/course/LearnFragmentServiceImpl")
class LearnFragmentServiceImpl : ICourseListFragmentService {
    override fun getFragment(): Fragment = LearnFragment()

    override fun init(context: Context?) {
    }
}
