/*
 * Turns a RepositoryManager into a CourseApi by passing it to
 * CourseModule.Provider.provideCourseApi. Construction and create() only store the provider.
 */
package com.dravivex.train;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the CourseApi of CourseModule to FragmentComponent; every get() makes a new one.
 */
public final class NetworkModule_ProvideCourseApiFactory implements Factory<CourseApi> {
  private final Provider<RepositoryManager> serviceProvider;

  public NetworkModule_ProvideCourseApiFactory(Provider<RepositoryManager> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  public static NetworkModule_ProvideCourseApiFactory create(Provider<RepositoryManager> serviceProvider) {
    return new NetworkModule_ProvideCourseApiFactory(serviceProvider);
  }

  @Override
  public CourseApi get() {
    // The provider is asked on every call, not once when the factory is made.
    return CourseModule.Provider.provideCourseApi(serviceProvider.get());
  }
}
