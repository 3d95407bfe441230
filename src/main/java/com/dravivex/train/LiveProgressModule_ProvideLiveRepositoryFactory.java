/*
 * Each get() asks both providers again and passes the RepositoryManager and CourseApi straight
 * into a new LiveRepository. The constructor and create() only store the two providers, so making
 * the factory calls neither dependency.
 */
package com.dravivex.train;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the live lessons in progress' repository to FragmentComponent; every get() makes a new one.
 */
public final class LiveProgressModule_ProvideLiveRepositoryFactory implements Factory<LiveRepository> {
  private final Provider<RepositoryManager> serviceProvider;
  private final Provider<CourseApi> apiProvider;

  public LiveProgressModule_ProvideLiveRepositoryFactory(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    this.serviceProvider = serviceProvider;
    this.apiProvider = apiProvider;
  }

  public static LiveProgressModule_ProvideLiveRepositoryFactory create(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    return new LiveProgressModule_ProvideLiveRepositoryFactory(serviceProvider, apiProvider);
  }

  @Override
  public LiveRepository get() {
    // The order matches LiveRepository's constructor: repositoryManager first, then courseApi.
    return new LiveRepository(serviceProvider.get(), apiProvider.get());
  }
}
