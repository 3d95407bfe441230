package com.dravivex.train;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.dravivex.train.mpublic.mvvm.model.home.HomeFragmentTwoViewModel;
import com.dravivex.train.mpublic.mvvm.model.home.HomeFragmentViewModel;
import com.dravivex.train.mpublic.mvvm.model.home.TrainPlanViewModel;
import com.dravivex.train.mpublic.mvvm.ui.home.HomeFragment;
import com.dravivex.train.mpublic.mvvm.ui.home.HomeFragmentTwo;
import com.dravivex.train.mpublic.mvvm.ui.home.plan.OnlineLearnFragment;
import com.dravivex.train.mpublic.mvvm.ui.home.plan.TrainPlanFragment;
import com.eltafen.common.mvvm.ViewModelFactory;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * Builds the home tab's fragments' dependencies from an AppComponent (FragmentComponent3's home (and
 * its deprecated twin), training plan and online learning fragments): their models, view models and view-model factory.
 */
public final class HomeFragmentTwoComponent {

  public Provider<Application> applicationProvider;
  public Provider<RepositoryManager> serviceProvider;
  public Provider<UserApi> userApiProvider;
  public Provider<HomeFragmentTwoViewModel> homeViewModelProvider;
  public Provider<HomeFragmentViewModel> oldHomeViewModelProvider;
  public Provider<TrainPlanViewModel> trainPlanViewModelProvider;

  public HomeFragmentTwoComponent(AppComponent appComponent) {
    initialize(appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponent) {
    this.applicationProvider = appComponent::getApplication;
    this.serviceProvider = appComponent::getRepositoryManager;
    this.userApiProvider = DoubleCheck.provider(() -> serviceProvider.get().obtainRetrofitService(UserApi.class));
    this.homeViewModelProvider = DoubleCheck.provider(() -> new HomeFragmentTwoViewModel(applicationProvider.get(), new PublicDataRepository(serviceProvider.get(), userApiProvider.get())));
    this.oldHomeViewModelProvider = DoubleCheck.provider(() -> new HomeFragmentViewModel(applicationProvider.get(), new TrainPublicModel(serviceProvider.get(), userApiProvider.get())));
    this.trainPlanViewModelProvider = DoubleCheck.provider(() -> new TrainPlanViewModel(applicationProvider.get(), new TrainPlanModel(serviceProvider.get(), userApiProvider.get())));
  }

  public void inject(HomeFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  public void inject(HomeFragmentTwo fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  public void inject(TrainPlanFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  public void inject(OnlineLearnFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(
        HomeFragmentTwoViewModel.class, (Provider) homeViewModelProvider,
        HomeFragmentViewModel.class, (Provider) oldHomeViewModelProvider,
        TrainPlanViewModel.class, (Provider) trainPlanViewModelProvider);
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

    public HomeFragmentTwoComponent build() {
      dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new HomeFragmentTwoComponent(appComponent);
    }
  }
}
