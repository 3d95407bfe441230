/*
 * Declares a Dagger component in ActivityScope that takes AppComponent's bindings plus
 * CourseModule and AppModule2 and injects members into three activities; it must be built with an
 * AppComponent instance before any inject method is called.
 */
package com.dravivex.train

import com.eltafen.common.architecture.di.scope.ActivityScope
import com.dravivex.train.mcourse.mvvm.ui.clock.ClockInActivity
import com.dravivex.train.mcourse.mvvm.ui.course.CourseListActivity
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailListActivity
import dagger.Component

@ActivityScope
@Component(
    dependencies = [AppComponent::class],
    modules = [
        CourseModule::class,
        AppModule2::class
    ]
)
interface ActivityComponent {
    /**
     * 注入课程详情目录页面
     */
    fun injectCourseDetailListActivity(activity: CourseDetailListActivity)

    /**
     * 打卡
     */
    fun injectClockInActivity(activity: ClockInActivity)

    /**
     * 课程列表
     */
    fun injectCourseListActivity(activity: CourseListActivity)
}
