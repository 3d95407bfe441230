package com.dravivex.train;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.dravivex.train.mcourse.mvvm.model.CourseDetailListViewModel;
import com.dravivex.train.mcourse.mvvm.model.CourseDetailTabViewModel;
import com.dravivex.train.mcourse.mvvm.model.learn.LearnFragmentViewModel;
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailIntroFragment;
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailListActivity;
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailPracticeFragment;
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailSelectFragment;
import com.dravivex.train.mcourse.mvvm.ui.learn.LearnFragment;
import com.eltafen.common.mvvm.ViewModelFactory;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import com.dravivex.train.mcourse.mvvm.model.course.CourseRecommendedListViewModel;
import com.dravivex.train.mcourse.mvvm.ui.course.CourseRecommendedListFragment;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * Builds the course screens' dependencies from an AppComponent (CourseComponent's learn tab, detail
 * screen and its three tabs): the CourseApi of CourseModule, the repositories, view models and view-model
 * factory.
 */
public final class DaggerCourseComponent {

  public Provider<Application> applicationProvider;
  public Provider<RepositoryManager> serviceProvider;
  public Provider<CourseRecommendedListViewModel> recommendedListViewModelProvider;
  public Provider<CourseApi> courseApiProvider;
  public Provider<CourseDetailListViewModel> detailListViewModelProvider;
  public Provider<CourseDetailTabViewModel> detailTabViewModelProvider;
  public Provider<LearnFragmentViewModel> learnViewModelProvider;

  public DaggerCourseComponent(AppComponent appComponent) {
    initialize(appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponent) {
    this.applicationProvider = appComponent::getApplication;
    this.serviceProvider = appComponent::getRepositoryManager;
    this.courseApiProvider = DoubleCheck.provider(() -> CourseModule.Provider.provideCourseApi(serviceProvider.get()));
    this.recommendedListViewModelProvider = DoubleCheck.provider(() -> new CourseRecommendedListViewModel(applicationProvider.get(), new CourseDataRepository(serviceProvider.get(), courseApiProvider.get())));
    this.detailListViewModelProvider = DoubleCheck.provider(() -> new CourseDetailListViewModel(applicationProvider.get(), new CourseRepository3(serviceProvider.get(), courseApiProvider.get())));
    this.detailTabViewModelProvider = DoubleCheck.provider(() -> new CourseDetailTabViewModel(applicationProvider.get(), new CourseRepository4(serviceProvider.get(), courseApiProvider.get())));
    this.learnViewModelProvider = DoubleCheck.provider(() -> new LearnFragmentViewModel(applicationProvider.get(), new CourseModel(serviceProvider.get(), courseApiProvider.get())));
  }

  public void inject(CourseDetailListActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  public void injectLearnFragment(LearnFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  public void injectDetailIntroFragment(CourseDetailIntroFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  public void injectDetailSelectFragment(CourseDetailSelectFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  public void injectPracticeFragment(CourseDetailPracticeFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  public void injectRecommendedListFragment(CourseRecommendedListFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(
        CourseRecommendedListViewModel.class, (Provider) recommendedListViewModelProvider,
        CourseDetailListViewModel.class, (Provider) detailListViewModelProvider,
        CourseDetailTabViewModel.class, (Provider) detailTabViewModelProvider,
        LearnFragmentViewModel.class, (Provider) learnViewModelProvider);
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

    public DaggerCourseComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerCourseComponent(appComponent);
    }
  }
}
