package com.dravivex.train;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the course library's repository to FragmentComponent; every get() makes a new one.
 */
public final class DataModule_ProvideCourseDataRepositoryFactory implements Factory<CourseDataRepository> {
  private final Provider<RepositoryManager> serviceProvider;
  private final Provider<CourseApi> apiProvider;

  public DataModule_ProvideCourseDataRepositoryFactory(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    this.serviceProvider = serviceProvider;
    this.apiProvider = apiProvider;
  }

  public static DataModule_ProvideCourseDataRepositoryFactory create(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    return new DataModule_ProvideCourseDataRepositoryFactory(serviceProvider, apiProvider);
  }

  @Override
  public CourseDataRepository get() {
    return new CourseDataRepository(serviceProvider.get(), apiProvider.get());
  }
}
