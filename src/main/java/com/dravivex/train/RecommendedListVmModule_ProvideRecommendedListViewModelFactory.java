/*
 * Each get() fetches the Application and a CourseDataRepository from their providers and
 * constructs a CourseRecommendedListViewModel with them. The factory stores the two providers and
 * nothing else, so no view model or repository outlives a call.
 */
package com.dravivex.train;

import android.app.Application;
import com.dravivex.train.mcourse.mvvm.model.course.CourseRecommendedListViewModel;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the course library list's view model to FragmentComponent; every get() makes a new one.
 */
public final class RecommendedListVmModule_ProvideRecommendedListViewModelFactory implements Factory<CourseRecommendedListViewModel> {
  private final Provider<Application> applicationProvider;
  private final Provider<CourseDataRepository> modelProvider;

  public RecommendedListVmModule_ProvideRecommendedListViewModelFactory(Provider<Application> applicationProvider, Provider<CourseDataRepository> modelProvider) {
    this.applicationProvider = applicationProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * The static form of the constructor; it keeps the same providers and calls neither.
   */
  public static RecommendedListVmModule_ProvideRecommendedListViewModelFactory create(Provider<Application> applicationProvider, Provider<CourseDataRepository> modelProvider) {
    return new RecommendedListVmModule_ProvideRecommendedListViewModelFactory(applicationProvider, modelProvider);
  }

  @Override
  public CourseRecommendedListViewModel get() {
    // The Application comes first and the repository second, matching the view model's
    // constructor.
    return new CourseRecommendedListViewModel(applicationProvider.get(), modelProvider.get());
  }
}
