/*
 * Makes the learn tab's CourseModel for Dagger: create keeps the two providers, and each get asks
 * both for their current instances and passes them to the model's constructor.
 */
package com.dravivex.train;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provides the learn tab's model to FragmentComponent; every get() makes a new one.
 */
public final class LearnModule_ProvideCourseModelFactory implements Factory<CourseModel> {
  private final Provider<RepositoryManager> serviceProvider;
  private final Provider<CourseApi> apiProvider;

  public LearnModule_ProvideCourseModelFactory(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    this.serviceProvider = serviceProvider;
    this.apiProvider = apiProvider;
  }

  public static LearnModule_ProvideCourseModelFactory create(Provider<RepositoryManager> serviceProvider, Provider<CourseApi> apiProvider) {
    return new LearnModule_ProvideCourseModelFactory(serviceProvider, apiProvider);
  }

  @Override
  public CourseModel get() {
    // The repository manager goes first and the course API second, in the order the CourseModel
    // constructor takes them.
    return new CourseModel(serviceProvider.get(), apiProvider.get());
  }
}
