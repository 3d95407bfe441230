/*
 * Dagger component in fragment scope that combines AppModule2 and BrowserModule with AppComponent
 * to inject TrainWebViewFragment.
 */
package com.dravivex.train

import com.eltafen.common.architecture.di.scope.FragmentScope
import com.dravivex.train.browser.mvvm.ui.TrainWebViewFragment

import dagger.Component

@FragmentScope
@Component(modules = [AppModule2::class, BrowserModule::class], dependencies = [AppComponent::class])
interface TrainWebViewComponent {
    fun inject(fragment: TrainWebViewFragment)
}
