/*
 * Makes the learn tab's LearnFragmentViewModel for Dagger: create keeps the Application and
 * CourseModel providers, and get resolves both and passes them, application first, to the view
 * model's constructor.
 */
package com.dravivex.train;

import android.app.Application;
import com.dravivex.train.mcourse.mvvm.model.learn.LearnFragmentViewModel;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the learn tab's view model to FragmentComponent; every get() makes a new one.
 */
public final class LearnVmModule_ProvideLearnViewModelFactory implements Factory<LearnFragmentViewModel> {
  private final Provider<Application> applicationProvider;
  /**
   * Each get asks this provider again, so the view model receives whatever CourseModel the
   * provider supplies at that call, shared or new.
   */
  private final Provider<CourseModel> modelProvider;

  public LearnVmModule_ProvideLearnViewModelFactory(Provider<Application> applicationProvider, Provider<CourseModel> modelProvider) {
    this.applicationProvider = applicationProvider;
    this.modelProvider = modelProvider;
  }

  public static LearnVmModule_ProvideLearnViewModelFactory create(Provider<Application> applicationProvider, Provider<CourseModel> modelProvider) {
    return new LearnVmModule_ProvideLearnViewModelFactory(applicationProvider, modelProvider);
  }

  @Override
  public LearnFragmentViewModel get() {
    return new LearnFragmentViewModel(applicationProvider.get(), modelProvider.get());
  }
}
