/*
 * Dagger-style component that wires ViewModels into course fragments using services taken from an
 * AppComponent. initialize builds a provider graph in dependency order. The application and
 * repository manager are read from the AppComponent, the course API is made from the repository
 * manager, and five repositories are each made from both. Five ViewModel providers are wrapped in
 * DoubleCheck, so each yields one shared instance per component. Every inject call builds a fresh
 * ViewModelFactory from a map of those five providers, injects it into the fragment, then attaches
 * a new MvvmDependency.
 */
package com.dravivex.train;

import android.app.Application;

import com.eltafen.common.mvvm.ViewModelFactory;
import com.dravivex.train.mcourse.mvvm.model.CourseDetailTabViewModel;
import com.dravivex.train.mcourse.mvvm.model.course.CourseRecommendedListViewModel;
import com.dravivex.train.mcourse.mvvm.model.learn.LearnFragmentViewModel;
import com.dravivex.train.mcourse.mvvm.model.live.LiveBroadcastProgressViewModel;
import com.dravivex.train.mcourse.mvvm.model.live.LivePlaybackViewModel;
import com.dravivex.train.mcourse.mvvm.ui.course.CourseRecommendedListFragment;
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailIntroFragment;
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailPracticeFragment;
import com.dravivex.train.mcourse.mvvm.ui.detail.CourseDetailSelectFragment;
import com.dravivex.train.mcourse.mvvm.ui.learn.LearnFragment;
import com.dravivex.train.mcourse.mvvm.ui.live.LiveBroadcastProgressFragment;
import com.dravivex.train.mcourse.mvvm.ui.live.LiveHistoryFragment;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Provider;

import androidx.lifecycle.ViewModel;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class FragmentComponent implements CourseComponent {

  /**
   * Filled by initialize; a provider read before that call is null.
   */
  public Provider<CourseApi> networkServiceProvider;
  public Provider<Application> applicationProvider;
  public Provider<RepositoryManager> serviceProvider;
  public Provider<CourseDataRepository> recommendedListModuleProvider;
  public Provider<CourseRecommendedListViewModel> recommendedListViewModelProvider;
  public Provider<CourseTabRepository> courseTabModuleProvider;
  public Provider<CourseDetailTabViewModel> courseTabViewModelProvider;
  public Provider<CourseModel> learnModuleProvider;
  public Provider<LearnFragmentViewModel> learnViewModelProvider;
  public Provider<LiveRepository> liveProgressModuleProvider;
  public Provider<LiveBroadcastProgressViewModel> liveProgressViewModelProvider;
  public Provider<LivePlaybackModel> livePlaybackModuleProvider;
  public Provider<LivePlaybackViewModel> livePlaybackViewModelProvider;

  /**
   * The AppComponent is only stored by the two inner providers here and is first read when one of
   * their get methods runs.
   */
  public FragmentComponent(AppComponent appComponent) {
    initialize(appComponent);
  }

  /**
   * The builder is the checked way in: it rejects a null AppComponent and one that was never set.
   */
  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void injectPracticeFragment(CourseDetailPracticeFragment fragment) {
    attachPracticeDependencies(fragment);
  }

  @Override
  public void injectLearnFragment(LearnFragment fragment) {
    attachLearnDependencies(fragment);
  }

  @Override
  public void injectRecommendedListFragment(CourseRecommendedListFragment fragment) {
    attachRecommendedListDependencies(fragment);
  }

  @Override
  public void injectLiveProgressFragment(LiveBroadcastProgressFragment fragment) {
    attachLiveProgressDependencies(fragment);
  }

  @Override
  public void injectDetailIntroFragment(CourseDetailIntroFragment fragment) {
    attachIntroDependencies(fragment);
  }

  @Override
  public void injectLiveHistoryFragment(LiveHistoryFragment fragment) {
    attachLiveHistoryDependencies(fragment);
  }

  @Override
  public void injectDetailSelectFragment(CourseDetailSelectFragment fragment) {
    attachSelectDependencies(fragment);
  }

  /**
   * Each provider is created after every provider it is passed, so statements must keep this order
   * or a null would be captured. The repository providers are not wrapped in DoubleCheck, so only
   * the ViewModels are memoized here.
   */
  @SuppressWarnings("unchecked")
  public final void initialize(final AppComponent appComponent) {
    this.applicationProvider = new AppProvider(appComponent);
    this.serviceProvider = new ServiceProvider(appComponent);
    this.networkServiceProvider = NetworkModule_ProvideCourseApiFactory.create(serviceProvider);
    this.recommendedListModuleProvider = DataModule_ProvideCourseDataRepositoryFactory.create(serviceProvider, networkServiceProvider);
    this.recommendedListViewModelProvider = DoubleCheck.provider(RecommendedListVmModule_ProvideRecommendedListViewModelFactory.create(applicationProvider, recommendedListModuleProvider));
    this.courseTabModuleProvider = CourseTabModule_ProvideCourseRepositoryFactory.create(serviceProvider, networkServiceProvider);
    this.courseTabViewModelProvider = DoubleCheck.provider(CourseTabVmModule_ProvideCourseTabViewModelFactory.create(applicationProvider, courseTabModuleProvider));
    this.learnModuleProvider = LearnModule_ProvideCourseModelFactory.create(serviceProvider, networkServiceProvider);
    this.learnViewModelProvider = DoubleCheck.provider(LearnVmModule_ProvideLearnViewModelFactory.create(applicationProvider, learnModuleProvider));
    this.liveProgressModuleProvider = LiveProgressModule_ProvideLiveRepositoryFactory.create(serviceProvider, networkServiceProvider);
    this.liveProgressViewModelProvider = DoubleCheck.provider(LiveProgressVmModule_ProvideLiveProgressViewModelFactory.create(applicationProvider, liveProgressModuleProvider));
    this.livePlaybackModuleProvider = LivePlaybackModule_ProvideLivePlaybackModelFactory.create(serviceProvider, networkServiceProvider);
    this.livePlaybackViewModelProvider = DoubleCheck.provider(LivePlaybackVmModule_ProvideLivePlaybackViewModelFactory.create(applicationProvider, livePlaybackModuleProvider));
  }

  /**
   * Every attach method does the same two steps, ViewModel injection first and then the MVVM
   * dependency, and returns the same fragment so it can be chained.
   */
  public final CourseDetailIntroFragment attachIntroDependencies(CourseDetailIntroFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
    FragmentAttacher.attach(fragment, new MvvmDependency());
    return fragment;
  }

  public final CourseDetailPracticeFragment attachPracticeDependencies(CourseDetailPracticeFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
    FragmentAttacher.attach(fragment, new MvvmDependency());
    return fragment;
  }

  public final CourseDetailSelectFragment attachSelectDependencies(CourseDetailSelectFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
    FragmentAttacher.attach(fragment, new MvvmDependency());
    return fragment;
  }

  public final CourseRecommendedListFragment attachRecommendedListDependencies(CourseRecommendedListFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
    FragmentAttacher.attach(fragment, new MvvmDependency());
    return fragment;
  }

  public final LearnFragment attachLearnDependencies(LearnFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
    FragmentAttacher.attach(fragment, new MvvmDependency());
    return fragment;
  }

  public final LiveBroadcastProgressFragment attachLiveProgressDependencies(LiveBroadcastProgressFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
    FragmentAttacher.attach(fragment, new MvvmDependency());
    return fragment;
  }

  public final LiveHistoryFragment attachLiveHistoryDependencies(LiveHistoryFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
    FragmentAttacher.attach(fragment, new MvvmDependency());
    return fragment;
  }

  /**
   * A new immutable map is built on each call, but its providers are the shared DoubleCheck ones,
   * so repeated calls hand out the same ViewModel instances. A fragment asking for a ViewModel
   * class outside these five keys is not covered by this map.
   */
  public final Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
    // Keys must be distinct, because ImmutableMap.of throws on duplicate keys. The raw Provider
    // casts widen each specific provider to Provider<ViewModel>.
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(CourseRecommendedListViewModel.class, (Provider) recommendedListViewModelProvider, CourseDetailTabViewModel.class, (Provider) courseTabViewModelProvider, LearnFragmentViewModel.class, (Provider) learnViewModelProvider, LiveBroadcastProgressViewModel.class, (Provider) liveProgressViewModelProvider, LivePlaybackViewModel.class, (Provider) livePlaybackViewModelProvider);
  }

  /**
   * A new factory per injection; the cached ViewModels come from the providers in the map, not
   * from the factory.
   */
  public final ViewModelFactory viewModelFactory() {
    return new ViewModelFactory(viewModelMap());
  }

  /**
   * Reads the Application from the AppComponent on every get rather than caching it.
   */
  public static class AppProvider implements Provider<Application> {
    public final AppComponent appComponent;

    public AppProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Application get() {
      Application application = appComponent.getApplication();
      // Dagger's check throws NullPointerException if the component returns null.
      Preconditions.checkNotNullFromComponent(application);
      return application;
    }
  }

  /**
   * Reads the repository manager from the AppComponent on every get, with the same null check as
   * the application provider.
   */
  public static class ServiceProvider implements Provider<RepositoryManager> {
    public final AppComponent appComponent;

    public ServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public RepositoryManager get() {
      RepositoryManager repositoryManager = appComponent.getRepositoryManager();
      Preconditions.checkNotNullFromComponent(repositoryManager);
      return repositoryManager;
    }
  }

  public static final class Builder {
    public AppComponent appComponent;

    public Builder() {
    }

    /**
     * Fails fast on null, before build is called.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public CourseComponent build() {
      // Throws IllegalStateException if appComponent was never set.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new FragmentComponent(appComponent);
    }
  }
}
