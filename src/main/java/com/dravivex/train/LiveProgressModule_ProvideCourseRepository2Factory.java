package com.dravivex.train;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the live lessons in progress' repository to FragmentComponent; every get() makes a new one.
 */
public final class LiveProgressModule_ProvideCourseRepository2Factory implements Factory<CourseRepository2> {
  private final Provider<RepositoryManager> serviceProvider;
  private final Provider<CourseApi> apiProvider;

  public LiveProgressModule_ProvideCourseRepository2Factory(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    this.serviceProvider = serviceProvider;
    this.apiProvider = apiProvider;
  }

  public static LiveProgressModule_ProvideCourseRepository2Factory create(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    return new LiveProgressModule_ProvideCourseRepository2Factory(serviceProvider, apiProvider);
  }

  @Override
  public CourseRepository2 get() {
    return new CourseRepository2(serviceProvider.get(), apiProvider.get());
  }
}
