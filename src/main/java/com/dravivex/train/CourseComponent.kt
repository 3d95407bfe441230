/*
 * Declares a fragment-scoped Dagger component for the course screens, which takes bindings from
 * AppComponent plus AppModule and AppModule2. Each inject method fills the @Inject members of one
 * fragment type, so a fragment must call its own method before it reads those members. Building
 * the component needs an AppComponent instance.
 */
package com.dravivex.train

import com.eltafen.common.architecture.di.scope.FragmentScope
import com.dravivex.train.mcourse.mvvm.ui.course.CourseRecommendedListFragment
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailIntroFragment
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailPracticeFragment
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailSelectFragment
import com.dravivex.train.mcourse.mvvm.ui.learn.LearnFragment
import com.dravivex.train.mcourse.mvvm.ui.live.LiveBroadcastProgressFragment
import com.dravivex.train.mcourse.mvvm.ui.live.LiveHistoryFragment

import dagger.Component

@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [AppModule::class, AppModule2::class])
interface CourseComponent {


    fun injectPracticeFragment(fragment: CourseDetailPracticeFragment)

    fun injectLearnFragment(fragment: LearnFragment)
    fun injectRecommendedListFragment(fragment: CourseRecommendedListFragment)
    fun injectLiveProgressFragment(fragment: LiveBroadcastProgressFragment)
    fun injectDetailIntroFragment(fragment: CourseDetailIntroFragment)

    fun injectLiveHistoryFragment(fragment: LiveHistoryFragment)
    fun injectDetailSelectFragment(fragment: CourseDetailSelectFragment)

}
