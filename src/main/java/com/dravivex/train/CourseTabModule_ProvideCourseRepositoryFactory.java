/*
 * Dagger factory for CourseTabRepository: it stores a RepositoryManager provider and a CourseApi
 * provider, and resolves both only when get() runs.
 */
package com.dravivex.train;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the course detail tabs' repository to FragmentComponent; every get() makes a new one.
 */
public final class CourseTabModule_ProvideCourseRepositoryFactory implements Factory<CourseTabRepository> {
  private final Provider<RepositoryManager> serviceProvider;
  private final Provider<CourseApi> apiProvider;

  public CourseTabModule_ProvideCourseRepositoryFactory(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    this.serviceProvider = serviceProvider;
    this.apiProvider = apiProvider;
  }

  public static CourseTabModule_ProvideCourseRepositoryFactory create(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    return new CourseTabModule_ProvideCourseRepositoryFactory(serviceProvider, apiProvider);
  }

  @Override
  public CourseTabRepository get() {
    // Each call asks both providers again, so whether the manager and API are shared depends on
    // how those providers are scoped.
    return new CourseTabRepository(serviceProvider.get(), apiProvider.get());
  }
}
