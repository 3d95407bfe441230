/*
 * Dagger factory for CourseDetailTabViewModel: it holds providers for the Application and a
 * CourseTabRepository, and reads both each time get() builds a view model.
 */
package com.dravivex.train;

import android.app.Application;
import com.dravivex.train.mcourse.mvvm.model.CourseDetailTabViewModel;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the course detail tabs' view model to FragmentComponent; every get() makes a new one.
 */
public final class CourseTabVmModule_ProvideCourseTabViewModelFactory implements Factory<CourseDetailTabViewModel> {
  private final Provider<Application> applicationProvider;
  private final Provider<CourseTabRepository> modelProvider;

  public CourseTabVmModule_ProvideCourseTabViewModelFactory(Provider<Application> applicationProvider, Provider<CourseTabRepository> modelProvider) {
    this.applicationProvider = applicationProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * create only forwards to the constructor.
   */
  public static CourseTabVmModule_ProvideCourseTabViewModelFactory create(Provider<Application> applicationProvider, Provider<CourseTabRepository> modelProvider) {
    return new CourseTabVmModule_ProvideCourseTabViewModelFactory(applicationProvider, modelProvider);
  }

  @Override
  public CourseDetailTabViewModel get() {
    // Nothing is cached here, so sharing one view model is up to whoever holds the result or wraps
    // this factory.
    return new CourseDetailTabViewModel(applicationProvider.get(), modelProvider.get());
  }
}
