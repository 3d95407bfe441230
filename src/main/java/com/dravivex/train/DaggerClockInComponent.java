/*
 * Wires the course detail list, sign-in and course list activities to their view models.
 * initialize turns the AppComponent's application and repository manager into providers. It then
 * builds a memoized CourseApi and one memoized view model per screen, each with its own
 * repository. Each inject method hands the activity a ViewModelFactory over a map from view-model
 * class to provider, so all injections through one component share those view models.
 */
package com.dravivex.train;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.dravivex.train.mcourse.mvvm.model.CourseDetailListViewModel;
import com.dravivex.train.mcourse.mvvm.model.clock.ClockInViewModel;
import com.dravivex.train.mcourse.mvvm.model.course.CourseListViewModel;
import com.dravivex.train.mcourse.mvvm.ui.clock.ClockInActivity;
import com.dravivex.train.mcourse.mvvm.ui.course.CourseListActivity;
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailListActivity;
import com.eltafen.common.mvvm.ViewModelFactory;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * ActivityComponent built from an AppComponent (the course detail screen, the sign-in screen and
 * the course list): CourseModule's CourseApi, the repositories, view models and view-model factory.
 */
public final class DaggerClockInComponent implements ActivityComponent {

  /**
   * These two delegate to the AppComponent on every get() and cache nothing.
   */
  public Provider<Application> applicationProvider;
  public Provider<RepositoryManager> serviceProvider;
  public Provider<CourseApi> courseApiProvider;
  public Provider<CourseDetailListViewModel> detailListViewModelProvider;
  public Provider<ClockInViewModel> clockInViewModelProvider;
  public Provider<CourseListViewModel> courseListViewModelProvider;

  public DaggerClockInComponent(AppComponent appComponent) {
    initialize(appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponent) {
    this.applicationProvider = appComponent::getApplication;
    this.serviceProvider = appComponent::getRepositoryManager;
    // DoubleCheck builds on the first get() and then returns the same object. So provideCourseApi
    // runs at most once, and the three repositories share one CourseApi.
    this.courseApiProvider = DoubleCheck.provider(() -> CourseModule.Provider.provideCourseApi(serviceProvider.get()));
    // Repositories are made inline inside the view-model lambdas. So one exists only once its view
    // model is first requested, and none is shared between view models.
    this.detailListViewModelProvider = DoubleCheck.provider(() -> new CourseDetailListViewModel(applicationProvider.get(), new CourseDetailRepository(serviceProvider.get(), courseApiProvider.get())));
    this.clockInViewModelProvider = DoubleCheck.provider(() -> new ClockInViewModel(applicationProvider.get(), new CourseClockInRepository(serviceProvider.get(), courseApiProvider.get())));
    this.courseListViewModelProvider = DoubleCheck.provider(() -> new CourseListViewModel(applicationProvider.get(), new CourseRepository(serviceProvider.get(), courseApiProvider.get())));
  }

  @Override
  public void injectCourseDetailListActivity(CourseDetailListActivity activity) {
    // A new map and factory are made per injection, but their providers are the memoized fields.
    // So a view model reached through any of them is this component's single instance.
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  @Override
  public void injectClockInActivity(ClockInActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  @Override
  public void injectCourseListActivity(CourseListActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
    // ImmutableMap.of rejects duplicate keys; the raw Provider casts let each typed provider sit
    // under Provider<ViewModel>.
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(
        CourseDetailListViewModel.class, (Provider) detailListViewModelProvider,
        ClockInViewModel.class, (Provider) clockInViewModelProvider,
        CourseListViewModel.class, (Provider) courseListViewModelProvider);
  }

  public ViewModelFactory viewModelFactory() {
    return new ViewModelFactory(viewModelMap());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ActivityComponent build() {
      // Fails here when appComponent was never set; a null argument is already refused in
      // appComponent().
      dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerClockInComponent(appComponent);
    }
  }
}
