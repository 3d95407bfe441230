/*
 * Each get() fetches the Application and a LiveRepository from their providers and builds a
 * LiveBroadcastProgressViewModel from them. No view model or dependency is cached here, and
 * construction only stores the providers.
 */
package com.dravivex.train;

import android.app.Application;
import com.dravivex.train.mcourse.mvvm.model.live.LiveBroadcastProgressViewModel;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the live lessons in progress' view model to FragmentComponent; every get() makes a new one.
 */
public final class LiveProgressVmModule_ProvideLiveProgressViewModelFactory implements Factory<LiveBroadcastProgressViewModel> {
  private final Provider<Application> applicationProvider;
  private final Provider<LiveRepository> modelProvider;

  public LiveProgressVmModule_ProvideLiveProgressViewModelFactory(Provider<Application> applicationProvider, Provider<LiveRepository> modelProvider) {
    this.applicationProvider = applicationProvider;
    this.modelProvider = modelProvider;
  }

  /**
   * The static form of the constructor; it stores the same two providers and calls neither.
   */
  public static LiveProgressVmModule_ProvideLiveProgressViewModelFactory create(Provider<Application> applicationProvider, Provider<LiveRepository> modelProvider) {
    return new LiveProgressVmModule_ProvideLiveProgressViewModelFactory(applicationProvider, modelProvider);
  }

  @Override
  public LiveBroadcastProgressViewModel get() {
    // modelProvider yields the LiveRepository type that
    // LiveProgressModule_ProvideLiveRepositoryFactory builds from a RepositoryManager and
    // CourseApi.
    return new LiveBroadcastProgressViewModel(applicationProvider.get(), modelProvider.get());
  }
}
