/*
 * Resolves the public screens' dependencies from an AppComponent. The Application and
 * RepositoryManager are fetched from it on each use. UserApi and ten view models are each built
 * once per ComponentFactory through DoubleCheck. Each inject method gives its screen a freshly
 * built ViewModelFactory, but the map inside points at those same scoped providers. Instances come
 * either from builder().appComponent(...).build() or from the public constructor.
 */
package com.dravivex.train;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.dravivex.train.mpublic.mvvm.model.face.BaiduFaceLivenessViewModel;
import com.dravivex.train.mpublic.mvvm.model.face.ScanFaceStartViewModel;
import com.dravivex.train.mpublic.mvvm.model.logan.PushLoganViewModel;
import com.dravivex.train.mpublic.mvvm.model.login.CompanyHandleViewModel;
import com.dravivex.train.mpublic.mvvm.model.login.LoginActivityViewModel;
import com.dravivex.train.mpublic.mvvm.model.login.LoginMsgActivityViewModel;
import com.dravivex.train.mpublic.mvvm.model.my.MyFragmentViewModel;
import com.dravivex.train.mpublic.mvvm.model.my.RecordFragmentViewModel;
import com.dravivex.train.mpublic.mvvm.model.welcome.SplashActivityViewModel;
import com.dravivex.train.mpublic.mvvm.ui.face.BaiduFaceLivenessTwoActivity;
import com.dravivex.train.mpublic.mvvm.ui.face.ScanFaceStartActivity;
import com.dravivex.train.mpublic.mvvm.ui.logan.PushLoganActivity;
import com.dravivex.train.mpublic.mvvm.ui.login.CompanyChangeActivity;
import com.dravivex.train.mpublic.mvvm.ui.login.CompanyJoinActivity;
import com.dravivex.train.mpublic.mvvm.ui.login.LoginActivity;
import com.dravivex.train.mpublic.mvvm.ui.login.LoginAuditPasswordActivity;
import com.dravivex.train.mpublic.mvvm.ui.login.LoginMsgActivity;
import com.dravivex.train.mpublic.mvvm.ui.my.MyFragment;
import com.dravivex.train.mpublic.mvvm.ui.my.record.RecordOfflineFragment;
import com.dravivex.train.mpublic.mvvm.ui.my.record.RecordOnlineFragment;
import com.dravivex.train.mpublic.mvvm.ui.welcome.SplashActivity;
import com.dravivex.train.mpublic.mvvm.model.zxing.QrCodeScanViewModel;
import com.dravivex.train.mpublic.mvvm.ui.zxing.QrCodeScanActivity;
import com.eltafen.common.mvvm.ViewModelFactory;
import com.google.common.collect.ImmutableMap;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * Builds the public screens' dependencies from an AppComponent: their models, view models and
 * the view-model factory each screen receives.
 */
public final class ComponentFactory {

  public Provider<Application> applicationProvider;
  public Provider<RepositoryManager> serviceProvider;
  /**
   * One UserApi per component; every repository built below receives this same instance.
   */
  public Provider<UserApi> userApiProvider;
  public Provider<SplashActivityViewModel> splashViewModelProvider;
  public Provider<LoginActivityViewModel> loginViewModelProvider;
  public Provider<LoginMsgActivityViewModel> loginMsgViewModelProvider;
  public Provider<CompanyHandleViewModel> companyHandleViewModelProvider;
  public Provider<MyFragmentViewModel> myViewModelProvider;
  public Provider<PushLoganViewModel> pushLoganViewModelProvider;
  public Provider<RecordFragmentViewModel> recordViewModelProvider;
  public Provider<ScanFaceStartViewModel> scanFaceStartViewModelProvider;
  public Provider<BaiduFaceLivenessViewModel> baiduFaceLivenessViewModelProvider;
  public Provider<QrCodeScanViewModel> qrCodeScanViewModelProvider;

  /**
   * A null AppComponent throws NullPointerException during initialize, because a bound method
   * reference checks its receiver when it is created.
   */
  public ComponentFactory(AppComponent appComponent) {
    initialize(appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * View models are scoped to this component, so one screen's instance is reused across its
   * configuration changes while the component lives.
   */
  private void initialize(final AppComponent appComponent) {
    // These method references call the AppComponent on every get() and keep nothing themselves.
    this.applicationProvider = appComponent::getApplication;
    this.serviceProvider = appComponent::getRepositoryManager;
    // obtainRetrofitService runs only when the first view model that needs UserApi is built, not
    // when this component is created.
    this.userApiProvider = DoubleCheck.provider(() -> serviceProvider.get().obtainRetrofitService(UserApi.class));
    // SplashModel takes only the RepositoryManager, so building the splash view model alone never
    // creates the UserApi.
    this.splashViewModelProvider = DoubleCheck.provider(() -> new SplashActivityViewModel(applicationProvider.get(), new SplashModel(serviceProvider.get())));
    // Each repository is built inside its view model's scoped lambda, so it is made once with that
    // view model; no two view models share a repository.
    this.loginViewModelProvider = DoubleCheck.provider(() -> new LoginActivityViewModel(applicationProvider.get(), new LoginRepository(serviceProvider.get(), userApiProvider.get())));
    this.loginMsgViewModelProvider = DoubleCheck.provider(() -> new LoginMsgActivityViewModel(applicationProvider.get(), new LoginMsgModel(serviceProvider.get(), userApiProvider.get())));
    this.companyHandleViewModelProvider = DoubleCheck.provider(() -> new CompanyHandleViewModel(applicationProvider.get(), new CompanyRepository(serviceProvider.get(), userApiProvider.get())));
    this.myViewModelProvider = DoubleCheck.provider(() -> new MyFragmentViewModel(applicationProvider.get(), new MyModel(serviceProvider.get(), userApiProvider.get())));
    this.pushLoganViewModelProvider = DoubleCheck.provider(() -> new PushLoganViewModel(applicationProvider.get(), new LoganModel(serviceProvider.get(), userApiProvider.get())));
    this.recordViewModelProvider = DoubleCheck.provider(() -> new RecordFragmentViewModel(applicationProvider.get(), new RecordModel(serviceProvider.get(), userApiProvider.get())));
    this.scanFaceStartViewModelProvider = DoubleCheck.provider(() -> new ScanFaceStartViewModel(applicationProvider.get(), new PublicRepository(serviceProvider.get(), userApiProvider.get())));
    this.baiduFaceLivenessViewModelProvider = DoubleCheck.provider(() -> new BaiduFaceLivenessViewModel(applicationProvider.get(), new FaceRepository(serviceProvider.get(), userApiProvider.get())));
    this.qrCodeScanViewModelProvider = DoubleCheck.provider(() -> new QrCodeScanViewModel(applicationProvider.get(), new PublicModel(serviceProvider.get(), userApiProvider.get())));
  }

  /**
   * Every inject method builds a new map and factory through viewModelFactory(), yet the view
   * models behind it stay single per component.
   */
  public void inject(SplashActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  public void inject(LoginActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  public void inject(LoginMsgActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  /**
   * This activity gets the same full factory as the others, so it can obtain any of the ten view
   * models in the map.
   */
  public void inject(LoginAuditPasswordActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  public void inject(CompanyJoinActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  public void inject(CompanyChangeActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  public void inject(PushLoganActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  public void inject(ScanFaceStartActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  public void inject(BaiduFaceLivenessTwoActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  public void inject(QrCodeScanActivity activity) {
    ViewModelInjector.inject(activity, viewModelFactory());
  }

  /**
   * Fragments receive the same factory as activities, so a fragment and an activity resolving the
   * same class reach the same scoped provider.
   */
  public void inject(MyFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  public void inject(RecordOfflineFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  public void inject(RecordOnlineFragment fragment) {
    ViewModelInjector.inject(fragment, viewModelFactory());
  }

  /**
   * Each typed provider is cast to a raw Provider to fit the Provider<ViewModel> values. The cast
   * holds because every provider is stored under the class it produces; for example, the key
   * LoginActivityViewModel.class goes with loginViewModelProvider.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelMap() {
    // Guava's build() throws IllegalArgumentException on a duplicate key, so listing a view model
    // class twice would fail at the first injection.
    return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>builder()
        .put(SplashActivityViewModel.class, (Provider) splashViewModelProvider)
        .put(LoginActivityViewModel.class, (Provider) loginViewModelProvider)
        .put(LoginMsgActivityViewModel.class, (Provider) loginMsgViewModelProvider)
        .put(CompanyHandleViewModel.class, (Provider) companyHandleViewModelProvider)
        .put(MyFragmentViewModel.class, (Provider) myViewModelProvider)
        .put(PushLoganViewModel.class, (Provider) pushLoganViewModelProvider)
        .put(RecordFragmentViewModel.class, (Provider) recordViewModelProvider)
        .put(ScanFaceStartViewModel.class, (Provider) scanFaceStartViewModelProvider)
        .put(BaiduFaceLivenessViewModel.class, (Provider) baiduFaceLivenessViewModelProvider)
        .put(QrCodeScanViewModel.class, (Provider) qrCodeScanViewModelProvider)
        .build();
  }

  /**
   * No caching here: each call wraps a newly built map.
   */
  public ViewModelFactory viewModelFactory() {
    return new ViewModelFactory(viewModelMap());
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException at once.
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public ComponentFactory build() {
      // Throws IllegalStateException when appComponent(...) was never called.
      dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ComponentFactory(appComponent);
    }
  }
}
