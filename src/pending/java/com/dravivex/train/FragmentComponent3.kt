/*
 * Fragment-scoped Dagger component built from FragmentModule3 and AppModule2, which draws further
 * bindings from AppComponent. Each method injects members into one fragment type from the home,
 * plan, my and record screens.
 */
package com.dravivex.train

import com.eltafen.common.architecture.di.scope.FragmentScope
import com.dravivex.train.mpublic.mvvm.ui.home.HomeFragment
import com.dravivex.train.mpublic.mvvm.ui.home.HomeFragmentTwo
import com.dravivex.train.mpublic.mvvm.ui.home.plan.OnlineLearnFragment
import com.dravivex.train.mpublic.mvvm.ui.home.plan.TrainPlanFragment
import com.dravivex.train.mpublic.mvvm.ui.my.MyFragment
import com.dravivex.train.mpublic.mvvm.ui.my.record.RecordOfflineFragment
import com.dravivex.train.mpublic.mvvm.ui.my.record.RecordOnlineFragment

import dagger.Component

/**
 * FragmentScope makes each scoped binding a single instance per built component, so fragments
 * injected by the same component share it.
 */
@FragmentScope
@Component(
    modules = [
        FragmentModule3::class,
        AppModule2::class
    ],
    dependencies = [AppComponent::class]
)
interface FragmentComponent3 {
    fun injectHome(home: HomeFragment)
    fun injectMy(fragment: MyFragment)
    fun injectTrainPlan(fragment: TrainPlanFragment)
    fun injectOnlineLearn(fragment: OnlineLearnFragment)
    fun injectHomeTwo(fragment: HomeFragmentTwo)
    fun injectRecordOffline(fragment: RecordOfflineFragment)
    fun injectRecordOnline(fragment: RecordOnlineFragment)
}
