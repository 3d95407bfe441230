/*
 * Takes the Application and RepositoryManager from an AppComponent through method-reference
 * providers. It builds a TrainWebViewViewModel once per component behind DoubleCheck and hands it
 * to TrainWebViewFragment through a ViewModelFactory keyed by the view model's class. It is
 * created with builder().appComponent(...).build().
 */
package com.dravivex.train;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.dravivex.train.browser.mvvm.model.TrainWebViewViewModel;
import com.dravivex.train.browser.mvvm.ui.TrainWebViewFragment;
import com.eltafen.common.mvvm.ViewModelFactory;
import com.google.common.collect.ImmutableMap;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;

/**
 * Builds the H5 page's dependencies (TrainWebViewComponent) from an AppComponent: its data source,
 * its view model and the view-model factory the page receives.
 */
public final class ComponentBuilder implements TrainWebViewComponent {

  public Provider<Application> applicationProvider;
  public Provider<RepositoryManager> serviceProvider;
  public Provider<TrainWebViewViewModel> trainWebViewViewModelProvider;

  private ComponentBuilder(AppComponent appComponent) {
    initialize(appComponent);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final AppComponent appComponent) {
    // The method references ask the AppComponent again on every get(), so whether instances are
    // shared depends on the AppComponent.
    this.applicationProvider = appComponent::getApplication;
    this.serviceProvider = appComponent::getRepositoryManager;
    // DoubleCheck builds the view model and its data source on the first get() and returns that
    // same instance afterwards, guarded by a lock.
    this.trainWebViewViewModelProvider = DoubleCheck.provider(() -> new TrainWebViewViewModel(applicationProvider.get(), new TrainWebDataSource(serviceProvider.get())));
  }

  @Override
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void inject(TrainWebViewFragment fragment) {
    // A new factory is made on every inject, but its provider is the scoped one, so repeated
    // injections reach the same view model.
    ViewModelInjector.inject(fragment, new ViewModelFactory(ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(
        TrainWebViewViewModel.class, (Provider) trainWebViewViewModelProvider)));
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument throws NullPointerException here rather than at build().
      this.appComponent = dagger.internal.Preconditions.checkNotNull(appComponent);
      return this;
    }

    public TrainWebViewComponent build() {
      // Throws IllegalStateException when appComponent(...) was never called.
      dagger.internal.Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ComponentBuilder(appComponent);
    }
  }
}
