/*
 * Makes the live replays' LivePlaybackViewModel for Dagger: create keeps the Application and
 * LivePlaybackModel providers, and each get resolves both and passes them, application first, to
 * the view model's constructor.
 */
package com.dravivex.train;

import android.app.Application;
import com.dravivex.train.mcourse.mvvm.model.live.LivePlaybackViewModel;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the live replays' view model to FragmentComponent; every get() makes a new one.
 */
public final class LivePlaybackVmModule_ProvideLivePlaybackViewModelFactory implements Factory<LivePlaybackViewModel> {
  private final Provider<Application> applicationProvider;
  /**
   * Typed to LivePlaybackModel, so the view model gets the live repository's calls: the live
   * plans, the regulatory user info, the log collection and the voucher check.
   */
  private final Provider<LivePlaybackModel> modelProvider;

  public LivePlaybackVmModule_ProvideLivePlaybackViewModelFactory(Provider<Application> applicationProvider, Provider<LivePlaybackModel> modelProvider) {
    this.applicationProvider = applicationProvider;
    this.modelProvider = modelProvider;
  }

  public static LivePlaybackVmModule_ProvideLivePlaybackViewModelFactory create(Provider<Application> applicationProvider, Provider<LivePlaybackModel> modelProvider) {
    return new LivePlaybackVmModule_ProvideLivePlaybackViewModelFactory(applicationProvider, modelProvider);
  }

  @Override
  public LivePlaybackViewModel get() {
    return new LivePlaybackViewModel(applicationProvider.get(), modelProvider.get());
  }
}
