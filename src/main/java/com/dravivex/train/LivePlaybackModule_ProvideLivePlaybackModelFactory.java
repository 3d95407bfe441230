/*
 * Makes the live replay list's LivePlaybackModel for Dagger: create keeps the providers of the
 * repository manager and course API, and get resolves them and hands them to the model, which
 * passes both on to LiveRepository.
 */
package com.dravivex.train;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the live replays' model to FragmentComponent; every get() makes a new one.
 */
public final class LivePlaybackModule_ProvideLivePlaybackModelFactory implements Factory<LivePlaybackModel> {
  private final Provider<RepositoryManager> serviceProvider;
  private final Provider<CourseApi> apiProvider;

  public LivePlaybackModule_ProvideLivePlaybackModelFactory(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    this.serviceProvider = serviceProvider;
    this.apiProvider = apiProvider;
  }

  public static LivePlaybackModule_ProvideLivePlaybackModelFactory create(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    return new LivePlaybackModule_ProvideLivePlaybackModelFactory(serviceProvider, apiProvider);
  }

  @Override
  public LivePlaybackModel get() {
    // Neither provider is called before get, so building the factory needs none of its
    // dependencies yet.
    return new LivePlaybackModel(serviceProvider.get(), apiProvider.get());
  }
}
